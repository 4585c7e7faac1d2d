/*
 * Drives homing projectile effects. layers is a shared static queue of target actors: addToLayer
 * fills it and ChasePathTask consumes it, highest key first. ObvoVel is the projectile group, a
 * missile icon with anchor and tip helper actors and an attached fire particle. FlyAction runs on
 * that group: its first act launches it along a spline toward a board edge, ChasePathTask then
 * aims it at a target, act hit-tests each frame, and onArrive resolves the impact. startCell,
 * direction and scaled must be set before the first act, and the actor must be an ObvoVel.
 */
package app.game.move;

import app.core.GameConstants;
import app.audio.SoundBank;
import app.board.GameBoard;
import app.effect.EffectGroup;
import app.effects.particles.ParticleEffects;
import app.fx.particle.util.EffectUtils;
import game.gem.Gem;
import game.gem.GemUtils;
import app.game.rocket.Cell;
import app.game.rocket.Textures;
import app.game.board.BoardScreen;
import game.board.hud.TextureRegionActor;
import app.spine.actor.SplineMoveAction;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.TreeMap;

public class EffectManager {

    /**
     * Keyed by layer number so TreeMap order yields the highest layer first; each array is
     * unordered, so inserts and pops may shift elements.
     */
    public static TreeMap<Integer, Array<Actor>> layers = new TreeMap<>();
    public static int LAYER_COUNT = 3;

    public static void addToLayer(int layer, Actor actor) {
        if(layers.containsKey(layer)) {
            // MathUtils.random(n) returns 0 to n inclusive, so with size 3 the index is 0 to 2:
            // the new actor is never placed last, the slot ChasePathTask pops next.
            layers.get(layer).insert(MathUtils.random(layers.get(layer).size - 1), actor);
        } else {
            Array<Actor> layerActors = new Array<>(false, 32);
            layerActors.add(actor);
            layers.put(layer, layerActors);
        }
    }

    /**
     * Sized to the missile texture; anchor ends up at half width on the bottom edge and places the
     * fire effect, tip sits at top center and feeds FlyAction's hit test.
     */
    public static class ObvoVel extends Group implements Pool.Poolable {
        public TextureRegionActor icon;
        public Actor anchor, tip;
        public TeskinParticleEffectPool.PooledEffect effect;

        public ObvoVel() {
            setPosition(0, 0);

            icon = new TextureRegionActor(Textures.missileX15);
            icon.setOrigin(Align.bottomLeft);
            icon.setPosition(0, 0);
            setSize(icon.getWidth(), icon.getHeight());

            anchor = new Actor();
            anchor.setX(getWidth() / 2, Align.right);

            tip = new Actor();
            tip.setPosition(getWidth() / 2, getHeight());

            setColor(1, 1, 1, 1);

            addActor(icon);
            addActor(anchor);
            addActor(tip);

            // The fire effect is placed on the overlay at the anchor minus the board position, so
            // BoardScreen.current and the board must exist before construction.
            effect = ParticleEffects.missileRocketFirePool.obtain();

            BoardScreen.current.overlay.addEffectAt(effect, this, anchor.getX() + (-GameBoard.getInstance().getX()), anchor.getY() + (-GameBoard.getInstance().getY()));
            setOrigin(Align.bottom);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
        }

        @Override
        public void reset() {
            remove();
            icon.setColor(1, 1, 1, 1);
        }
    }

    /**
     * Life cycle: started flips after the launch is built, arrived after ChasePathTask picks a
     * target, finished after onArrive, and done after SetFlagTask, which makes act return true.
     */
    public static class FlyAction extends Action {
        public Actor targetActor;
        public Cell startCell, targetCell, pathCell;
        public Vector2[] path;
        public boolean started;
        public boolean arrived;
        public int direction;
        public boolean scaled;
        public boolean finished = false;
        public boolean done = false;
        /**
         * offset holds the tip position from the last hit test and is read by SpawnSparksTask for
         * the spark origin.
         */
        public Vector2 offset = new Vector2();
        public Action pendingAction = null;

        /**
         * Called when the projectile reaches its target cell, either from the hit test
         * in act() or when the chase path ends. Runs only once.
         */
        public final void onArrive() {
            if (finished) return;
            if (getActor() == null) return;

            ((ObvoVel) getActor()).effect.allowCompletion();
            SoundBank.play(112);

            Cell targetCell = this.targetCell;
            TreeMap<Integer, Array<Actor>> arrivedLayers = layers;

            // targetCell is unwrapped through a Gem only if it is one; its occupant is the gem the
            // impact acts on.
            Gem targetGem = (Object) targetCell instanceof Gem ? (Gem) (Object) targetCell : null;
            Cell targetCellOnBoard = targetGem != null ? targetGem.cell : targetCell;
            Gem targetGemOnBoard = targetCellOnBoard != null ? targetCellOnBoard.occupant : null;

            // A cell with nonzero type is released; otherwise an idle non-special gem gets a fall
            // action and either swaps or plays a hit effect, and its cell's move is requeued.
            if (targetCellOnBoard.type != 0) {
                targetCellOnBoard.queueRelease(0f);
            } else if (targetGemOnBoard != null && targetGemOnBoard.isIdle() && GemUtils.isNotSpecial(targetGemOnBoard)) {
                targetGemOnBoard.addFallAction(0.05f);
                if (GemUtils.canSwap(targetGemOnBoard)) {
                    targetGemOnBoard.swapWith(null);
                } else {
                    EffectUtils.playHitEffect(targetGemOnBoard);
                }
                targetCellOnBoard.requeueMove(0f);
                if (!GemUtils.canDrop(targetGemOnBoard) && targetGemOnBoard.type != 4) {
                    targetGemOnBoard.setPopping(true);
                }
            }

            // This runs whichever branch above was taken.
            if (targetCellOnBoard.stateBits != 0) {
                targetCellOnBoard.queueRelease(0f);
            }

            // Sparks spawn before removeActor because SpawnSparksTask reads the actor's position;
            // SetFlagTask then sets done so act ends the action.
            getActor().addAction(Actions.sequence(
                    Actions.run(new SpawnSparksTask(this)),
                    Actions.removeActor(),
                    Actions.run(new SetFlagTask(this))
            ));

            GameBoard.getInstance().shake(0.2f);

            // The explosion is centered on targetCell (alignment 1) and frees itself through
            // ClearEffectTask after 2 seconds.
            EffectGroup explosion = new EffectGroup();
            TeskinParticleEffectPool.PooledEffect explosionEffect = ParticleEffects.missileRocketInPool.obtain();
            explosion.addEffect(explosionEffect);
            BoardScreen.current.addToLayer(explosion, 1);
            explosion.addAction(Actions.delay(2, Actions.run(new ClearEffectTask(explosion, explosionEffect))));
            explosion.setPosition(this.targetCell.getX(1), this.targetCell.getY(1));
            BoardScreen.current.addToLayer(explosion, 1);

            // Set last, so an early return on a missing actor leaves a later call free to run.
            finished = true;
        }

        @Override
        public boolean act(float delta) {
            if(!started) {
                // Direction 0 picks column 0, 2 the last column, anything else the farther edge:
                // with boardHeight 9 and startCol 2, |2-8| = 6 > 2 picks column 8; startCol 6
                // gives 2 < 6 and column 0.
                if(direction == 0)
                    pathCell = startCell.board.getCell(0, GameConstants.tileTypes - 1);
                else if (direction == 2)
                    pathCell = startCell.board.getCell(GameConstants.boardHeight - 1, GameConstants.tileTypes - 1);
                else {
                    if(Math.abs(startCell.col - (GameConstants.boardHeight - 1)) > startCell.col) {
                        pathCell = startCell.board.getCell(GameConstants.boardHeight - 1, GameConstants.tileTypes - 1);
                    } else {
                        pathCell = startCell.board.getCell(0, GameConstants.tileTypes - 1);
                    }
                }

                // The int overload returns 3, 4 or 5 inclusive.
                float aboveDist = MathUtils.random(3, 5);

                float px =  pathCell.getX() + GameBoard.getInstance().getX();
                float py =  pathCell.getY() + GameBoard.getInstance().getY();

                // Offsets from the actor: the span runs from p1 at the origin to p2, one cell
                // above pathCell; p0 and p3 lie far below and set the start and end tangents.
                Vector2 p0 = new Vector2(px - getActor().getX(), -((float) GameConstants.baseWidth) * 3);
                Vector2 p1 = new Vector2(0, 0);
                Vector2 p2 = new Vector2(px - getActor().getX(), (py - getActor().getY() + GameConstants.cellSize));
                Vector2 p3 = new Vector2(px - getActor().getX(), -((float) GameConstants.baseWidth) * aboveDist);
                if(Math.abs(pathCell.row - startCell.row) <= 2) p3.y /= 2;

                // For adjacent columns heading to the same-side edge, p3 is pulled a baseWidth
                // left, and row gaps over 2 also deepen p0 by half.
                if(Math.abs(pathCell.col - startCell.col) <= 1) {
                    if((pathCell.col == 0 && direction == 0) || (pathCell.col == GameConstants.boardHeight - 1 && direction == 2)) {
                        if (Math.abs(pathCell.row - startCell.row) <= 2) {
                            p3.x = -((float) GameConstants.baseWidth);
                        } else {
                            p3.x = -((float) GameConstants.baseWidth);
                            p0.y *= 1.5f;
                        }
                    }
                }

                path = new Vector2[]{p0, p1, p2, p3};

                // a rotated actor gets its path bent until it starts along the actor's heading
                if (getActor().getRotation() != 0) {
                    CatmullRomSpline<Vector2> spline = new CatmullRomSpline<Vector2>();
                    spline.set(path, false);
                    Vector2 tangent = new Vector2();
                    spline.derivativeAt(tangent, 0.001f);
                    float startAngle = tangent.angle();
                    // targetAngle turns rotation back into a travel angle, e.g. rotation 30 needs
                    // a start tangent of 60 degrees.
                    float dir = getActor().getRotation() < 0 ? 5 : -5;
                    float targetAngle = 90 - getActor().getRotation();
                    while (Math.abs(startAngle - targetAngle) > 1) {
                        path[0].x += dir;
                        spline.set(path, false);
                        spline.derivativeAt(tangent, 0.0001f);
                        startAngle = tangent.angle();
                    }
                }

                SplineMoveAction moveAction = SplineMoveAction.create(path, true);
                moveAction.setDuration(1);
                moveAction.rotationOffset = 270;
                moveAction.setInterpolation(Interpolation.sineIn);

                // Both branches take 0.1 s, so launch timing is the same whether or not the scale
                // pop plays.
                Action scaleAction = scaled ? Actions.sequence(Actions.scaleTo(0.85f, 0.85f, 0), Actions.scaleTo(1, 1, 0.1f, Interpolation.fade)) : Actions.delay(0.1f);

                getActor().addAction(Actions.sequence(scaleAction, Actions.run(PlaySoundTask.INSTANCE), moveAction, Actions.run(new ChasePathTask(this))));
                // valueAt(0) is p1, the origin, so the position stays put; only the rotation
                // changes to match the start tangent plus 270.
                CatmullRomSpline<Vector2> spline = new CatmullRomSpline<Vector2>();
                spline.set(path, false);
                Vector2 move = new Vector2();
                spline.valueAt(move, 0);
                getActor().setPosition(getActor().getX() + move.x, getActor().getY() + move.y);
                spline.derivativeAt(move, 0);
                float tangent = move.angle();
                getActor().setRotation(270 + tangent);

                started = true;
            }

            if (arrived) {
                boolean hit = false;

                // The tip's half height, rotated with the actor, is added to its bottom center,
                // e.g. tip y 40 at rotation 90 gives offset (-20, 0); the point must lie inside
                // the cell's rectangle, edges included.
                if(targetActor != null) {
                    Actor tip = ((ObvoVel) getActor()).tip;
                    offset.x = 0;
                    offset.y = tip.getY() / 2;
                    offset = offset.rotate(getActor().getRotation());

                    float px = getActor().getX(1) + offset.x;
                    float py = getActor().getY() + offset.y;

                    float pX =  targetCell.getX() + GameBoard.getInstance().getX();
                    float pY =  targetCell.getY() + GameBoard.getInstance().getY();

                    if(pX <= px && px <= pX + targetCell.getWidth()) {
                        if(pY <= py && py <= pY + targetCell.getHeight()) {
                            hit = true;
                        }
                    }
                }

                if(hit) {
                    // pendingAction is set only by ChasePathTask; removing it stops the chase move
                    // so the hit resolves at once.
                    if (pendingAction != null) {
                        getActor().removeAction(pendingAction);
                        pendingAction = null;
                        onArrive();
                    }
                }
            }

            // Returning true makes scene2d remove this action from its actor.
            if (done) return true;
            return false;
        }

        @Override
        public void reset() {
            targetActor = null;
            startCell = null;
            pathCell = null;
            targetCell = null;
            path = null;
            started = false;
            arrived = false;
            direction = 0;
            scaled =  false;
            finished = done = false;
        }

    }

}

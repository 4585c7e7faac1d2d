/*
 * Runs when a FlyAction's launch spline ends and steers the projectile at a target. It takes the
 * target from the highest-keyed layer of EffectManager.layers, consuming what it pops, or falls
 * back to an enabled board cell found from a random start. It then builds a one-span Catmull-Rom
 * path from the actor to the target cell, bends it to leave along the actor's current heading, and
 * queues a 0.7 s move whose end calls onArrive.
 */
package app.game.move;

import app.core.GameConstants;
import app.board.GameBoard;
import game.gem.Gem;
import game.gem.GemUtils;
import app.game.rocket.Cell;
import app.spine.actor.SplineMoveAction;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public final class ChasePathTask implements Runnable {
    public final EffectManager.FlyAction owner;

    @Override
    public final void run() {
        EffectManager.FlyAction action = owner;
        // Setting arrived lets FlyAction.act start its per-frame hit test once targetActor is set
        // below.
        action.arrived = true;
        // Take the next target from the topmost layer, skipping actors that can't be hit.
        Actor entry;
        loop0:
        while (true) {
            if (EffectManager.layers.size() <= 0) {
                entry = null;
                break;
            }
            // TreeMap.lastEntry gives the highest key; pop removes the array's last element for
            // good, even when that candidate is then rejected.
            Array<Actor> layer = EffectManager.layers.lastEntry().getValue();
            while (true) {
                if (layer.size > 0) {
                    Actor candidate = layer.pop();
                    if (candidate instanceof Gem) {
                        Gem gem = (Gem) candidate;
                        entry = gem;
                        // A gem on a cell with nonzero type is replaced by that cell, a
                        // non-special gem is kept, a special gem not being destroyed is replaced
                        // by a lower cell; any other gem is dropped and the next is popped.
                        if (gem.cell != null && gem.cell.type != 0) {
                            entry = gem.cell;
                            break loop0;
                        } else if (gem.cell != null && GemUtils.isNotSpecial(gem)) {
                            break loop0;
                        } else if (gem.cell != null && !gem.isDestroying() && GemUtils.isSpecialGem(gem)) {
                            Cell below = gem.cell.getBelow();
                            // The first walk passes enabled cells above row 0, the second skips
                            // disabled ones; null here means the gem is skipped.
                            while (below != null && below.row > 0 && below.enabled) {
                                below = below.getBelow();
                            }
                            while (below != null && !below.enabled) {
                                below = below.getBelow();
                            }
                            if (below != null) {
                                entry = below;
                                break loop0;
                            }
                        }
                    } else if (candidate instanceof Cell) {
                        entry = (Cell) candidate;
                        break loop0;
                    }
                } else {
                    // An emptied layer is dropped so the next pass reads the next lower key; once
                    // none remain, entry is null.
                    EffectManager.layers.pollLastEntry();
                    continue loop0;
                }
            }
        }
        action.targetActor = entry;
        if (action.targetActor == null) {
            // No queued target: scan the board from a random cell for an enabled one.
            GameBoard board = GameBoard.getInstance();
            int startRow = MathUtils.random.nextInt(GameConstants.tileTypes);
            int startCol = MathUtils.random.nextInt(GameConstants.boardHeight);
            Cell found = null;
            // Scan from the start row onward, each row from startCol to its end then wrapping to
            // column 0; e.g. start row 2, column 5 checks (2,5), (2,6) and on, then (2,0) to
            // (2,4), then row 3.
            search:
            for (int row = startRow; row < GameConstants.tileTypes; row++) {
                for (int col = startCol; col < GameConstants.boardHeight; col++) {
                    if (board.getCell(col, row).enabled) {
                        found = board.getCell(col, row);
                        break search;
                    }
                }
                for (int col = 0; col < startCol; col++) {
                    if (board.getCell(col, row).enabled) {
                        found = board.getCell(col, row);
                        break search;
                    }
                }
            }
            if (found == null) {
                // Rows before startRow are scanned the same way, so the two passes together visit
                // every cell once.
                wrapSearch:
                for (int row = 0; row < startRow; row++) {
                    for (int col = startCol; col < GameConstants.boardHeight; col++) {
                        if (board.getCell(col, row).enabled) {
                            found = board.getCell(col, row);
                            break wrapSearch;
                        }
                    }
                    for (int col = 0; col < startCol; col++) {
                        if (board.getCell(col, row).enabled) {
                            found = board.getCell(col, row);
                            break wrapSearch;
                        }
                    }
                }
            }
            if (found == null) {
                found = board.getCell(startCol, startRow);
            }
            action.targetActor = found;
        }
        // Only an object of exactly class Gem is resolved to its cell; any other target is used as
        // a Cell.
        if (action.targetActor.getClass() == Gem.class) {
            action.targetCell = ((Gem) action.targetActor).cell;
        } else {
            action.targetCell = (Cell) action.targetActor;
        }
        Actor self = action.getActor();
        // Adding the board position puts the cell in the actor's space; every path point is an
        // offset from the actor, so p0 is its current spot.
        float tx = action.targetCell.getX() + GameBoard.getInstance().getX();
        float ty = action.targetCell.getY() + GameBoard.getInstance().getY();
        Vector2 p0 = new Vector2(0.0f, 0.0f);
        Vector2 p1 = new Vector2(tx - self.getX(), (ty + (((float) GameConstants.cellSize) / 2.0f)) - self.getY());
        Vector2 p2 = new Vector2(tx - self.getX(), (float) GameConstants.baseWidth);
        Vector2 p3 = p1;
        // For a different column than pathCell's, the trailing point moves a full baseWidth
        // further in the travel direction at half p1's height.
        if (action.targetCell.col != action.pathCell.col) {
            if (action.targetCell.col < action.pathCell.col) {
                p3 = new Vector2(p1.x - ((float) GameConstants.baseWidth), p1.y / 2.0f);
            } else {
                p3 = new Vector2(p1.x + ((float) GameConstants.baseWidth), p1.y / 2.0f);
            }
        }
        // With continuous false the four points form one span from p0 to p1; p2 and p3 only set
        // the tangents at its ends.
        action.path = new Vector2[]{p2, p0, p1, p3};
        CatmullRomSpline<Vector2> spline = new CatmullRomSpline<>();
        spline.set(action.path, false);
        Vector2 tangent = new Vector2();
        spline.derivativeAt(tangent, 0.001f);
        float endAngle = tangent.angle();
        // Rotation carries the same 270 offset as rotationOffset below, so subtracting it gives a
        // travel angle comparable to the tangent.
        float currentAngle = (self.getRotation() - 270.0f) % 360.0f;
        float drift = currentAngle >= endAngle ? -5.0f : 5.0f;
        // shift the first control point until the path starts in the current heading
        while (Math.abs(endAngle - currentAngle) > 1.0f) {
            action.path[0].x += drift;
            spline.set(action.path, false);
            spline.derivativeAt(tangent, 0.0001f);
            endAngle = tangent.angle();
        }
        // If act's hit test fires first it removes pendingAction and calls onArrive itself;
        // otherwise the run at the end of this sequence does.
        SplineMoveAction move = SplineMoveAction.create(action.path, true);
        move.setDuration(0.7f);
        move.rotationOffset = 270.0f;
        move.setInterpolation(Interpolation.sineOut);
        action.pendingAction = Actions.sequence(move, Actions.run(() -> action.onArrive()));
        action.getActor().addAction(action.pendingAction);
    }

    public ChasePathTask(EffectManager.FlyAction action) {
        this.owner = action;
    }
}

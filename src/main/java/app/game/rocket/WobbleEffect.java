/*
 * Collector effect for item type 16 that draws a backing texture, which squashes and lifts briefly
 * after a tap. A tap is accepted only while the level cache still counts type 16. It restarts the
 * wobble, plays a sound and, on a type 16 cell, tells EffectManager to collect and starts a
 * rising, fading image. finishNode then launches a panel that follows a spline, spins and flies to
 * the type 16 goal icon with a trailing particle effect. The wobble runs only while update is
 * called each frame.
 */
package app.game.rocket;

import app.core.GameConstants;
import app.audio.SoundBank;
import app.board.GameBoard;
import com.game.match.app.play.effects.collect.ImageGroup;
import com.game.match.app.play.effects.collect.OverlayGroup;
import com.game.match.app.play.effects.collect.ReleaseGroupRunnable;
import com.game.match.app.play.effects.collect.ScaleMoveToAction;
import app.effects.particles.ParticleEffects;
import app.fx.particle.util.EffectUtils;
import app.levels.LevelState;
import app.effects.actions.EffectManager;
import app.game.board.BoardScreen;
import app.ui.panel.MainPanelGroup;
import game.board.hud.GoalBoard;
import game.board.hud.GoalItem;
import tutorial.ui.goal.GoalPanel;
import game.board.hud.TopPanel;
import app.spine.actor.SplineMoveAction;
import app.spine.actor.SpringRotateAction;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;

import java.util.Map;

public class WobbleEffect extends BaseEffect implements Tappable, Renderable {

    /**
     * Seconds since the last tap; a value of 0.3 or more means idle, and it starts at 0.3 so
     * nothing moves until the first tap.
     */
    public float timer = 0.3f;

    public float offsetX;
    public float offsetY;

    public WobbleEffect(Cell owner) {
        this.cell = owner;
    }

    @Override
    public void update(float delta) {
        if (timer < 0.3f) {
            // out put value is in range [0.0f, 1.0f]
            float progress = (float) Math.sin(Math.PI * (timer / 0.3f));
            offsetX = progress * -12;
            offsetY = progress * 12;
        } else {
            // Clamping before delta is added keeps the idle timer just above 0.3, so the >= 0.3
            // test in onTap still sees the effect as idle.
            timer = 0.3f;
            offsetX = 0;
            offsetY = 0;
        }
        timer += delta;
    }

    @Override
    public void release() {
        this.timer = 0.3f;
        this.offsetX = 0;
        this.offsetY = 0;
        super.release();
    }

    @Override
    public void drawBase(Batch batch, float parentAlpha) {

    }

    @Override
    public void drawTop(Batch batch, float parentAlpha) {
        // Because offsetX is negative, x moves right by half of it while the width shrinks by all
        // of it. The texture narrows evenly and lifts by offsetY; at the peak it is 12 units
        // narrower, 6 on each side.
        batch.draw(Textures.collectorBack,
                this.cell.getX() + 0 - offsetX / 2,
                this.cell.getY() + offsetY,
                GameConstants.cellSize + offsetX,
                GameConstants.cellSize + 0);
    }

    @Override
    public void onTap(int row, int col) {

        final Map<Integer, Integer> caches = LevelState.cacheMap;
        // With no remaining count under key 16, the tap ends before the wobble or the sound.
        if (!caches.containsKey(16) ||
                caches.get(16) <= 0) {
            return;
        }
        // A tap during a running wobble does not restart it.
        if (timer >= 0.3f) {
            timer = 0;
        }
        SoundBank.play(82);

        final Cell currentCell = cell;

        // The wobble and sound happen even when the cell no longer holds type 16; only the collect
        // visuals need that type.
        if (currentCell.type != 16) {
            return;
        }

        final EffectManager manager = EffectManager.getInstance();

        manager.collectTarget(null, 16, 0);

        final ImageGroup image = Pools.obtain(ImageGroup.class);
        image.setPosition(0, 0);
        image.setSize(480, 800);

        image.setClipArea(0,
                currentCell.getY() + GameConstants.cellSize - 15,
                480, 800);

        Actor actor = image.image;
        actor.setPosition(currentCell.getX() + GameConstants.cellSize / 2 - actor.getWidth() / 2, currentCell.getY());
        // The final run step frees the group to its pool after the 0.6 s of movement.
        actor.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.alpha(0.5f, 0.2f),
                        Actions.moveBy(0, GameConstants.cellSize, 0.2f)
                ),
                Actions.parallel(
                        Actions.moveBy(0, GameConstants.cellSize / 2, 0.4f),
                        Actions.scaleTo(1.6f, 1.1f, 0.4f),
                        Actions.alpha(0f, 0.4f)),

                Actions.run(() -> Pools.free(image))
        ));

        finishNode(image);
    }

    private void finishNode(ImageGroup image) {
        final MainPanelGroup panelGroup = BoardScreen.current.mainPanel;
        final int topPanelIndex = TopPanel.PANEL_INDEX;
        final TopPanel upperPanel = (TopPanel) panelGroup.children.get("UPPER_PANEL");
        final int goalPanelIndex = GoalPanel.GROUP_INDEX;
        final GoalBoard letterGroup = (GoalBoard) upperPanel.children.get("TARGETS");
        final GoalItem nodeComponent = letterGroup.propTiles.get(16);
        final Actor innerNode = nodeComponent.itemIcon;

        final OverlayGroup detached = Pools.obtain(OverlayGroup.class);
        final Actor detachedActor = detached.panel;
        // These lines find the goal icon's centre in board coordinates. The nested panel, goal
        // board, item and icon offsets are summed, then the board position and half the panel size
        // are subtracted so the panel's centre lands on the icon.
        final float panelX = upperPanel.getX() + letterGroup.getX();
        final float posX = panelX + nodeComponent.getX() + innerNode.getX(
                Align.center) - detachedActor.getWidth() / 2 - GameBoard.getInstance().getX();
        final float panelY = upperPanel.getY() + letterGroup.getY();
        final float posY = panelY + nodeComponent.getY() + innerNode.getY(
                Align.center) - detachedActor.getHeight() / 2 - GameBoard.getInstance().getY();

        detached.setPosition(0, 0);
        detached.setSize(480, 800);

        detached.setClipArea(-GameBoard.getInstance().getX(),
                this.cell.getY() + GameConstants.cellSize - 15,
                480, 800);

        // MathUtils.random(30) is inclusive, so this ranges from -15 to 15; for example, 6 gives a
        // delay of 0.04, a prePause of 0.21 and a spline time of 1.06 s.
        final int deltaDuration = MathUtils.random(30) - 15;
        float delay = deltaDuration / 150f;

        float prePause = (deltaDuration + 15) / 100f;

        TemporalAction spline = SplineMoveAction.create(
                EffectUtils.vectors,
                false);

        spline.setDuration(0.85f + prePause);
        spline.setInterpolation(EffectUtils.fadeInterp);

        // prepare panel
        detachedActor.setPosition(this.cell.getX() + GameConstants.cellSize / 2 - detachedActor.getWidth() / 2,
                this.cell.getY());
        // The panel starts upside down; after 0.08 s the spring action runs, then rotateTo turns
        // it to 360 over 0.2 + delay seconds.
        detachedActor.setRotation(180);

        // prepare action
        float duration = 0.2f + delay;

        final SpringRotateAction springRotate = Actions.action(SpringRotateAction.class);
        springRotate.velocity = 1;
        springRotate.started = true;
        springRotate.elapsed = 360 + deltaDuration;

        float rotateDuration = 0.08f;
        DelayAction rotateAction = Actions.delay(rotateDuration, Actions.sequence(springRotate, Actions.rotateTo(360, duration)));

        final Interpolation interpolation = EffectUtils.interp;

        final ScaleMoveToAction finish = Actions.action(ScaleMoveToAction.class);
        finish.setPosition(posX, posY);
        // The move starts 0.5 to 0.7 s into the flight (0.6 + delay) and lasts 1 s, so it overlaps
        // the end of the spline; the group is released only after all three parallel actions end.
        finish.setDuration(1);
        finish.setInterpolation(interpolation);

        // follow the spline and spin, then move to the goal item and release
        detachedActor.addAction(Actions.sequence(
                Actions.parallel(
                        spline,
                        rotateAction,
                        Actions.delay(0.6f + delay, finish)),
                Actions.run(new ReleaseGroupRunnable(detached))
        ));

        final TeskinParticleEffectPool.PooledEffect effect = ParticleEffects.obtainEffect();
        final float x = detachedActor.getX(Align.center);
        final float y = detachedActor.getY(Align.center);
        // The effect starts at the panel's centre and addFollowingEffect then ties it to the
        // panel.
        effect.setPosition(x, y);
        effect.reset();
        GameBoard.getInstance().overlayLayer.addFollowingEffect(effect, detachedActor);

        // add to screen
        GameBoard.getInstance().overlayLayer.effectLayer.addActor(image);
        // The panel goes on the overlay layer itself and the rising image on its effect layer; the
        // queued actions run only once these actors are on the stage.
        GameBoard.getInstance().overlayLayer.addActor(detached);
    }
}

/*
 * Drives a two-step collectible. The first hit sets count to 1, picks the goal index it accepts
 * and restarts its TimedEffect. A later matching hit flies the gem into its goal icon on the top
 * panel. The flight follows a quadratic Bezier through the board's horizontal middle and shrinks
 * the gem, then fires PlayEffectTask and the panel runnables in order. handleMove feeds the other
 * gem's color and type into the same path.
 */
package app.effects;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.board2.SetPool;
import app.core.GameConstants;
import com.game.match.app.play.effects.collect.ConditionalClearPanelRunnable;
import com.game.match.app.play.effects.collect.HideBoardPanelRunnable;
import app.effects.component.StepComponent;
import app.effects.particles.ParticleEffects;
import app.effects.render.TimedEffect;
import app.game.board.BoardScreen;
import game.board.hud.GoalBoard;
import game.board.hud.GoalItem;
import game.board.hud.TopPanel;
import app.level.LevelManager;
import game.gem.Gem;
import game.gem.GemUtils;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.PathMoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.util.HashSet;
import java.util.Objects;

public class PanelMoveHandler implements ActionHandler {

    @Override
    public boolean handleSelect(Gem gem, int previousColor, int previousType, HashSet<Gem> targets) {
        if (targets != null) {
            // The handler owns the set ProcessBlockAction hands on, so it goes back to the pool.
            SetPool.release(targets);
        }

        // count acts as a stage: 0 arms the gem, 1 falls through to collection below, and any
        // other value does nothing.
        StepComponent component = (StepComponent) gem.listener;

        switch (component.count) {
            case 0 -> {
                SoundBank.play(87);
                int typeColor = previousColor;

                // A previous color of 7 gives a random goal index from 0 to goalCount - 1
                // inclusive.
                if (typeColor == 7) {
                    typeColor = MathUtils.random(LevelManager.instance.goalCount - 1);
                }

                ScaleToAction scaleUp = Actions.scaleTo(1.3f, 1.3f, 0.1f, Interpolation.fastSlow);
                ScaleToAction reset = Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.fastSlow);

                gem.addAction(Actions.sequence(scaleUp, Actions.delay(0.05f), reset));

                TeskinParticleEffectPool.PooledEffect effect = ParticleEffects.coralTransitionPool.obtain();
                effect.reset();
                effect.setPosition(gem.getCenterX(), gem.getCenterY());

                BoardScreen.current.overlay.addEffectAt(effect, gem, (gem.getWidth() / 2.0f), (gem.getHeight() / 2.0f));

                component.index = typeColor;

                int previousCount = component.count;
                if (previousCount != 1) {
                    component.count = 1;

                    if (previousCount == 0) {
                        // requireNonNull fails with a NullPointerException when the owner has no
                        // behaviour, instead of failing later inside the reload.
                        TimedEffect timed = (TimedEffect) component.owner.behavior;
                        Objects.requireNonNull(timed);

                        if (previousCount == 0) {
                            // Loading and zeroing elapsed restarts the timed effect from its
                            // beginning in a not-ready state.
                            timed.load();
                            timed.ready = false;
                            timed.elapsed = 0.0f;
                        }
                    }
                }

                return true;
            }

            case 1 -> {
            }

            default -> {
                return true;
            }
        }

        // Collection is skipped while the gem swaps. It is also skipped for a non-basic previous
        // type, unless the previous color is 7 or equals the stored index.
        if (gem.isSwapping() || (!GemUtils.isBasicColor(previousType) && previousColor != 7 && previousColor != component.index)) {
            return true;
        }

        gem.addFlag(32);
        SoundBank.play(88);

        Vector2 start = new Vector2(gem.getX(), gem.getY());

        Vector2 mid = new Vector2(GameConstants.baseWidth / 2.0F, gem.getY());

        TopPanel uiPanel = (TopPanel) BoardScreen.current.mainPanel.children.get("UPPER_PANEL");

        GoalBoard goals = (GoalBoard) uiPanel.children.get("TARGETS");

        GoalItem tile = goals.itemTiles.get(gem.type);
        Actor itemIcon = tile.itemIcon;

        // Position of the goal icon relative to the board

        float PADDING = 2f;

        // Each step adds a parent's offset, turning the icon's centre into board coordinates.
        // Subtracting half the gem size lands the gem's centre, not its corner, on the icon,
        // nudged 2 right and 1 down.
        float goalPaneltX = uiPanel.getX() - GameBoard.getInstance().getX();
        float goalsX = goals.getX() + goalPaneltX;
        float localX = tile.getX() + goalsX;
        float finalX = localX + itemIcon.getX(1) - gem.getWidth() / 2.0F + PADDING;

        float goalPanelY = uiPanel.getY() - GameBoard.getInstance().getY();
        float goalsY = goals.getY() + goalPanelY;
        float localY = tile.getY() + goalsY;
        float finalY = localY + itemIcon.getY(1) - gem.getHeight() / 2.0F - 1.0f;

        Vector2 end = new Vector2(finalX, finalY);

        Bezier bezier = new Bezier().set(start, mid, end);

        ScaleToAction scaleUp = Actions.scaleTo(1.3f, 1.3f, 0.15f, Interpolation.sineOut);

        TeskinParticleEffectPool.PooledEffect effect = ParticleEffects.coralCollectPool.obtain();
        effect.reset();

        Interpolation slowFast = Interpolation.slowFast;

        PathMoveToAction moveAlong = PathMoveToAction.moveTo(bezier, 0.7f, slowFast);

        // The final scale shrinks a cell-sized gem to 40 units across; with a cellSize of 80, s is
        // 0.5.
        float s = 40.0f / GameConstants.cellSize;

        SequenceAction moveSequence = Actions.sequence(Actions.parallel(moveAlong, Actions.scaleTo(s, s, 0.7f, slowFast)),
            Actions.run(new PlayEffectTask(effect, gem))
        );

        // retain pairs with the release in the last action, holding the gem until the flight and
        // the panel runnables have run.
        gem.markDestroyed();
        gem.retain();

        // Order: add to board, pop to 1.3 over 0.15 s, conditional panel clear, 0.7 s flight with
        // shrink and collect effect, hide, then release.
        gem.addAction(Actions.sequence(Actions.run(() -> gem.addToBoard()), scaleUp, Actions.run(new ConditionalClearPanelRunnable(gem)),
            moveSequence, Actions.run(new HideBoardPanelRunnable(gem)), Actions.run(() -> {
                gem.release();
            })));

        return true;
    }

    @Override
    public boolean handleMove(Gem gem, Gem actor, HashSet<Gem> targets) {
        // The other gem's color and type stand in as the previous values for the same checks.
        return handleSelect(gem, actor.color, actor.type, targets);
    }
}

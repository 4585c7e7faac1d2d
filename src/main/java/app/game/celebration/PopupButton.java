/*
 * Wraps a goal-panel icon in a group that starts hidden and transparent. On click it shrinks and
 * fades toward a stored point, then hands off to ActorHideRunnable to detach itself and report
 * index to callback. The exiting flag guards the click, and both remove and clearActions reset it.
 * Hit testing treats the whole rectangle as the button, so the icon is never returned as the touch
 * target.
 */
package app.game.celebration;

import app.core.TickController;
import app.effects2.DisposableGroup;
import app.spine.actor.PausableSequenceAction;
import tutorial.ui.goal.GoalPanel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Small pop-button group.
 */
public class PopupButton extends DisposableGroup {

    /**
     * Point the button moves to while it exits.
     */
    public float x, y;
    public DisposableGroup icon;   // GoalPanel
    public boolean exiting;
    public int index;
    public MessageOverlay.ResultCallback callback;

    /**
     * Ignores the real frame time and always advances its sequence by 0.016s per act call.
     */
    public static class FixedStepper extends PausableSequenceAction {
        @Override
        public boolean act(float delta) {
            return super.act(0.016f);
        }
    }

    public PopupButton() {
        icon = new GoalPanel();
        setSize(icon.getWidth(), icon.getHeight());
        setOrigin(Align.center);
        // Starts fully transparent and invisible, so it cannot be hit until something shows it.
        setColor(1f, 1f, 1f, 0f);
        setVisible(false);
        addActor(icon);

        addListener(new ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float sx, float sy) {
                // Ticks resume on every click, even one that arrives while the button is already
                // exiting.
                TickController.resumeTicks();
                if (!exiting) {
                    exiting = true;
                    clearActions();
                    // Over 0.2s the button moves to (x, y) and shrinks to zero, fading out during
                    // the second 0.1s; then ActorHideRunnable finishes it.
                    addAction(Actions.sequence(
                        Actions.parallel(
                            Actions.delay(0.1f, Actions.fadeOut(0.1f)),
                            Actions.moveTo(x, y, 0.2f, Interpolation.sineIn),
                            Actions.scaleTo(0f, 0f, 0.2f, Interpolation.sineIn),
                            Actions.delay(0.1f)
                        ),
                        Actions.run(new ActorHideRunnable(PopupButton.this))
                    ));
                }
            }
        });
    }

    @Override
    public com.badlogic.gdx.scenes.scene2d.Actor hit(float sx, float sy, boolean touchable) {
        if (touchable && !isTouchable()) return null;
        if (!isVisible()) return null;
        // Bounds are half-open: a point exactly at the width or height counts as outside.
        boolean inside = sx >= 0 && sx < getWidth() && sy >= 0 && sy < getHeight();
        return inside ? this : null;
    }

    /**
     * Clearing actions also re-arms the click handler.
     */
    @Override
    public void clearActions() {
        exiting = false;
        super.clearActions();
    }

    /**
     * A detached button is re-armed, so it responds to a click again the next time it is added.
     */
    @Override
    public boolean remove() {
        exiting = false;
        return super.remove();
    }
}

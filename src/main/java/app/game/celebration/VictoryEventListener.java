package app.game.celebration;

import app.spine.actor.SpineActor;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.AnimationState;

/**
 * Listens on the victory animation: when its "victory_exit" animation starts it fades the backdrop,
 * hides the fireworks and finishes the overlay half a second later.
 */
public class VictoryEventListener extends AnimationState.AnimationStateAdapter {

    public final VictoryOverlay overlay;
    public final MessageOverlay.ResultCallback callback;
    public final int index;

    public VictoryEventListener(VictoryOverlay o, MessageOverlay.ResultCallback c, int i) {
        overlay = o;
        callback = c;
        index = i;
    }

    @Override
    public void start(AnimationState.TrackEntry event) {
        // Only the exit animation acts; every other track entry is ignored.
        if (event.getAnimation().getName().equals("victory_exit")) {
            // Fades the backdrop out and instantly hides the fireworks.
            overlay.flash.addAction(Actions.alpha(0f, 0.2f));
            for (SpineActor spine : overlay.fireworks) {
                spine.setColor(1f, 1f, 1f, 0f);
                spine.animationState.setEmptyAnimation(0, 0f);
            }
            MessageOverlay.ResultCallback callback = this.callback;
            int index = this.index;
            // The delay runs on the overlay, so it follows the overlay's speed-scaled act and is
            // dropped if its actions are cleared.
            overlay.addAction(Actions.delay(0.5f, Actions.run(new VictoryExitRunnable(this, callback, index))));
        }
    }

}

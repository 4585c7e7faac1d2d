/*
 * Spine animation listener that watches a RocketBar's skeleton for an event named exit and then
 * runs the bar's onExit callback; the start, interrupt, end, complete and dispose callbacks do
 * nothing.
 */
package app.game.rocket;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public class RocketExitListener implements AnimationState.AnimationStateListener {

    /**
     * onExit is read from this bar on every event, so it can be set or replaced after the listener
     * is attached.
     */
    public final RocketBar rocket;

    public RocketExitListener(RocketBar rocket) {
        this.rocket = rocket;
    }

    @Override
    public void interrupt(AnimationState.TrackEntry type) {

    }

    @Override
    public void end(AnimationState.TrackEntry type) {

    }

    @Override
    public void start(AnimationState.TrackEntry type) {

    }

    @Override
    public void dispose(AnimationState.TrackEntry type) {

    }

    @Override
    public void complete(AnimationState.TrackEntry type) {

    }

    @Override
    public void event(AnimationState.TrackEntry type, Event event) {
        // Runs onExit only when one is set and the event name equals "exit"; all other events are
        // ignored.
        if (rocket.onExit != null && event.getData().getName().equals("exit")) {
            rocket.onExit.run();
        }
    }
}

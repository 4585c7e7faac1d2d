/*
 * Ends the popup button's click exit: detaches it, stops its actions, reports its index to its
 * callback, plays a sound and clears exiting.
 */
package app.game.celebration;

import app.audio.SoundBank;

public final class ActorHideRunnable implements Runnable {
    public final PopupButton button;

    public ActorHideRunnable(PopupButton b) {
        button = b;
    }

    @Override
    public final void run() {
        button.remove();
        button.clearActions();
        button.callback.onResult(button.index);
        SoundBank.play(33);
        button.exiting = false;
    }
}

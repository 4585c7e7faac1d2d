/*
 * Finishes the popup button with its own callback and index, in the same order as
 * ActorHideRunnable: it detaches the button, stops its actions, reports index and plays a sound.
 */
package app.game.celebration;

import app.audio.SoundBank;

public final class RemoveThenNotifyRunnable implements Runnable {
    public final PopupButton overlay;
    public final MessageOverlay.ResultCallback callback;
    public final int index;

    public RemoveThenNotifyRunnable(PopupButton o, MessageOverlay.ResultCallback c, int i) {
        overlay = o;
        callback = c;
        index = i;
    }

    @Override
    public final void run() {
        overlay.remove();
        overlay.clearActions();
        callback.onResult(index);
        SoundBank.play(33);
        // The exiting flag is cleared last, after the callback and sound.
        overlay.exiting = false;
    }
}

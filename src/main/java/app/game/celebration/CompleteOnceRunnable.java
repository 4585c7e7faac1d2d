/*
 * Scheduled by the victory overlay 2.82s after the celebration starts, to close it and report the
 * stored index to the stored callback.
 */
package app.game.celebration;

/**
 * Delayed runnable: finishes the victory overlay once, if it is still active.
 */
public final class CompleteOnceRunnable implements Runnable {
    public final VictoryOverlay overlay;
    public final MessageOverlay.ResultCallback callback;
    public final int index;

    public CompleteOnceRunnable(VictoryOverlay o, MessageOverlay.ResultCallback c, int i) {
        overlay = o;
        callback = c;
        index = i;
    }

    @Override
    public final void run() {
        if (overlay.active && !overlay.finished) {
            overlay.remove();
            callback.onResult(index);
            // Marking it finished stops any later run from removing and reporting again.
            overlay.finished = true;
        }
    }
}

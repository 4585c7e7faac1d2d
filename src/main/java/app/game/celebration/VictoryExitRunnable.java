/*
 * Runs half a second after the victory exit animation starts. It empties the victory animation's
 * track, detaches the overlay, reports index to callback, and then marks the overlay finished so
 * CompleteOnceRunnable does nothing later.
 */
package app.game.celebration;

public final class VictoryExitRunnable implements Runnable {
    public final VictoryEventListener listener;
    public final MessageOverlay.ResultCallback callback;
    public final int index;

    public VictoryExitRunnable(VictoryEventListener l, MessageOverlay.ResultCallback c, int i) {
        listener = l;
        callback = c;
        index = i;
    }

    @Override
    public final void run() {
        listener.overlay.victoryAnim.animationState.setEmptyAnimation(0, 0.0f);
        listener.overlay.remove();
        callback.onResult(index);
        listener.overlay.finished = true;
    }
}

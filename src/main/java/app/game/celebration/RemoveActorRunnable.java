/*
 * Last step of showBanner's sequence: detaches the NO MORE MATCHES banner and then reports index,
 * so the banner is already gone when the callback runs.
 */
package app.game.celebration;

public final class RemoveActorRunnable implements Runnable {
    public final NoMatchesBanner overlay;
    public final MessageOverlay.ResultCallback callback;
    public final int index;

    public RemoveActorRunnable(NoMatchesBanner o, MessageOverlay.ResultCallback c, int i) {
        overlay = o;
        callback = c;
        index = i;
    }

    @Override
    public final void run() {
        overlay.remove();
        callback.onResult(index);
    }
}

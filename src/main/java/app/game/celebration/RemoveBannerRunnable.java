/*
 * Detaches the OUT OF MOVES banner and then passes index to the callback; removal comes first so
 * the callback runs with the banner already gone.
 */
package app.game.celebration;

public final class RemoveBannerRunnable implements Runnable {
    public final OutOfMovesBanner overlay;
    public final MessageOverlay.ResultCallback callback;
    public final int index;

    public RemoveBannerRunnable(OutOfMovesBanner o, MessageOverlay.ResultCallback c, int i) {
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

/*
 * Marks the popup button as exiting, which makes its click handler ignore further clicks.
 */
package app.game.celebration;

public final class ShowFlagRunnable implements Runnable {
    public final PopupButton button;

    public ShowFlagRunnable(PopupButton b) {
        button = b;
    }

    @Override
    public final void run() {
        button.exiting = true;
    }
}

/*
 * Closes the given coins popup through the shared PopupManager, which hides it and takes it off
 * the stack.
 */
package app.ui.popup;

/**
 * Runnable task to remove coins popup
 */
public final class DismissCoinsPopupRunnable implements Runnable {
    public final CoinsPopup coinsPopup;

    @Override
    public final void run() {
        CoinsPopup coinsPopup = this.coinsPopup;
        PopupManager.getInstance().dismiss(coinsPopup);
    }

    public DismissCoinsPopupRunnable(CoinsPopup coinsPopup) {
        this.coinsPopup = coinsPopup;
    }
}

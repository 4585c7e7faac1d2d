/*
 * Click callback for CoinsPopup that closes that popup through the shared PopupManager.
 */
package app.ui.popup;

public final class DismissCoinsPopupTask implements Runnable {
    public final CoinsPopup coinsPopup;

    public DismissCoinsPopupTask(CoinsPopup coinsPopup) {
        this.coinsPopup = coinsPopup;
    }

    @Override
    public final void run() {
        CoinsPopup coinsPopup = this.coinsPopup;
        PopupManager.getInstance().dismiss(coinsPopup);
    }
}

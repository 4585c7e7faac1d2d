package app.ui.popup;

/**
 * Method run() resets the popup flag <code>PopupBase.dismissing</code> to false
 */
public final class ResetPopupFlagTask implements Runnable {
    public final PopupBase popup;

    @Override
    public final void run() {
        // Runs from the delayed hide() sequence, so dismissing stays true for the whole hide
        // delay.
        this.popup.dismissing = false;
    }

    public ResetPopupFlagTask(PopupBase popup) {
        this.popup = popup;
    }
}

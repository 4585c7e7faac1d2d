/*
 * Clears dismissing on its BoostPopup, the same step EnableInputAction performs for ExitPopup.
 */
package app.popup.actions;

// ---- Target: BoostPopup ----
public final class ReenableInputAction implements Runnable {
    public final BoostPopup popup;

    public ReenableInputAction(BoostPopup popup) { this.popup = popup; }

    @Override public void run() {
        popup.dismissing = false;
    }
}

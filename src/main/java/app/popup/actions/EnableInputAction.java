/*
 * Clears ExitPopup.dismissing. ExitPopup.hide queues this after a 0.5 s delay, after which hide
 * works again.
 */
package app.popup.actions;

// ---- Target: ExitPopup ----
public final class EnableInputAction implements Runnable {
    public final ExitPopup popup;

    public EnableInputAction(ExitPopup popup) { this.popup = popup; }

    @Override public void run() {
        popup.dismissing = false;
    }
}

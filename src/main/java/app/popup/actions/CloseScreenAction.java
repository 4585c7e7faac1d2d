/*
 * Dismisses its PausePopup through the popup manager when run, and changes nothing else.
 */
package app.popup.actions;

import app.ui.popup.PopupManager;

// ---- Target: PausePopup ----
public final class CloseScreenAction implements Runnable {
    public final PausePopup screen;
    public CloseScreenAction(PausePopup screen) { this.screen = screen; }

    @Override public void run() {
        PopupManager.getInstance().dismiss(screen);
    }
}

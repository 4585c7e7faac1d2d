/*
 * Dismisses any ActionPopup through the manager, so the dismissal can be scheduled as one step of
 * an action sequence.
 */
package app.popup.actions;

import app.ui.popup.PopupManager;

// ---- Target: ActionPopup ----
public final class RemoveFromStackAction implements Runnable {
    public final ActionPopup popup;

    public RemoveFromStackAction(ActionPopup popup) {
        this.popup = popup;
    }

    @Override public void run() {
        PopupManager.getInstance().dismiss(popup);
    }
}

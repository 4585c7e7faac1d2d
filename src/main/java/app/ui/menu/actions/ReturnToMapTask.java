/*
 * Opens the ads-free popup for an AdsFreeButton.
 */
package app.ui.menu.actions;

import app.popup.actions.AdsFreePopup;
import app.popup.actions.SettingsPopup;
import app.ui.popup.PopupManager;
import c.g.a.a.b1.o.shop.PendingAction;

public final /* synthetic */ class ReturnToMapTask implements Runnable {
    public final /* synthetic */ AdsFreeButton button;

    public /* synthetic */ ReturnToMapTask(AdsFreeButton adsFreeButton) {
        this.button = adsFreeButton;
    }

    @Override
    public final void run() {
        // Nothing happens while the settings popup is on top
        if (!(PopupManager.getInstance().stack.peekFirst() instanceof SettingsPopup)) {
            // Registers HideButtonTask as the pending callback before the popup opens, so that
            // when the callback runs, the button is removed and the upper panel is reset.
            PendingAction.setCallback(new HideButtonTask(button));
            PopupManager.getInstance().push(new AdsFreePopup());
        }
    }
}

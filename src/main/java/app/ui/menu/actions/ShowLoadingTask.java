/*
 * Pushes a SettingsPopup unless one is already on top of the popup stack, so repeated clicks do
 * not stack duplicates.
 */
package app.ui.menu.actions;

import app.popup.actions.SettingsPopup;
import app.ui.popup.PopupManager;

public final /* synthetic */ class ShowLoadingTask implements Runnable {
    public static final /* synthetic */ ShowLoadingTask INSTANCE = new ShowLoadingTask();

    @Override
    public final void run() {
        // Reading the field loads SettingsButton
        int index = SettingsButton.index;
        if (!(PopupManager.getInstance().stack.peekFirst() instanceof SettingsPopup)) {
            PopupManager.getInstance().push(new SettingsPopup());
        }
    }
}

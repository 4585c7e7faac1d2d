/*
 * Refreshes the contest screen, but first makes sure the player has a user name; when none is set,
 * an EditProfilePopup is pushed instead.
 */
package app.game.board;

import app.game.runnables.AppUtils;
import app.popup.actions.EditProfilePopup;
import app.ui.popup.PopupManager;

public final class ContinueTask implements Runnable {
    
    public final ContestScreen screen;

    public ContinueTask(ContestScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        ContestScreen instance = screen;
        if (AppUtils.hasUserName()) {
            instance.refresh();
        } else {
            // The refresh is put off until the popup calls this callback.
            Runnable callback = () -> instance.refresh();
            PopupManager.getInstance().push(new EditProfilePopup(callback));
        }
    }
}

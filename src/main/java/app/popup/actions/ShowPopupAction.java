/*
 * Unlocks board input with the ExitPopup's rewardTarget. AnimatePopupAction runs this only when
 * that target is nonzero.
 */
package app.popup.actions;

import app.game.board.BoardScreen;

// ---- Target: ExitPopup ----
public final class ShowPopupAction implements Runnable {
    public final ExitPopup popup;
    public ShowPopupAction(ExitPopup popup) { this.popup = popup; }

    @Override public void run() {
        BoardScreen.current.unlockInput(popup.rewardTarget);
    }
}

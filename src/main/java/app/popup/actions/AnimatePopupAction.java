/*
 * Runs ShowPopupAction only when a board screen is current and rewardTarget is nonzero.
 * ExitPopup.hide queues it right after the input re-enable step.
 */
package app.popup.actions;

import app.game.board.BoardScreen;

// ---- Target: ExitPopup ----
public final class AnimatePopupAction implements Runnable {
    public final ExitPopup popup;

    public AnimatePopupAction(ExitPopup popup) { this.popup = popup; }

    @Override public void run() {
        boolean canRemoveMove = BoardScreen.current != null && popup.rewardTarget != 0;
        ShowPopupAction action = new ShowPopupAction(popup);
        if (canRemoveMove) {
            action.run();
        }
    }
}

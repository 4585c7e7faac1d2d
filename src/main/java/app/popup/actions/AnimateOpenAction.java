/*
 * Runs ShowMapAction for its BoostPopup only when a board screen is current and the popup's
 * rewardTarget is nonzero. Otherwise it does nothing.
 */
package app.popup.actions;

import app.game.board.BoardScreen;

// ---- Target: BoostPopup ----
public final class AnimateOpenAction implements Runnable {
    public final BoostPopup popup;

    public AnimateOpenAction(BoostPopup popup) {
        this.popup = popup;
    }

    @Override public void run() {
        boolean canRemoveMove = BoardScreen.current != null && popup.rewardTarget != 0;
        ShowMapAction action = new ShowMapAction(popup);
        if (canRemoveMove) {
            action.run();
        }
    }
}

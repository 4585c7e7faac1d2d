/*
 * Unlocks board input with the BoostPopup's rewardTarget. AnimateOpenAction runs this only when
 * that target is nonzero.
 */
package app.popup.actions;

import app.game.board.BoardScreen;

// ---- Target: BoostPopup ----
public final class ShowMapAction implements Runnable {
    public final BoostPopup owner;
    public ShowMapAction(BoostPopup owner) { this.owner = owner; }

    @Override public void run() {
        BoardScreen.current.unlockInput(owner.rewardTarget);
    }
}

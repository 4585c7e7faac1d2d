/*
 * Shared instance that calls checkPending on the current board screen, so a board screen must be
 * current whenever it runs.
 */
package app.popup.actions;

import app.game.board.BoardScreen;

// ---- Target: WoodenPopup ----
public final class ResumeAction implements Runnable {
    public static final ResumeAction INSTANCE = new ResumeAction();

    @Override public void run() {
        int popupId = WoodenPopup.DEFAULT_ID;
        BoardScreen.current.checkPending();
    }
}

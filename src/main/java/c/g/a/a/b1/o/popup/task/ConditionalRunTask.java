/*
 * Runnable queued in the popup's hide sequence. It calls unlockInput on the board screen only when
 * a board screen is current and the popup's rewardTarget is nonzero.
 */
package c.g.a.a.b1.o.popup.task;

import app.game.board.BoardScreen;

public final class ConditionalRunTask implements Runnable {

    public final ConnectionPopup popup;

    @Override
    public final void run() {
        DisplayTask run2 = new DisplayTask(popup);
        if (BoardScreen.current != null && popup.rewardTarget != 0) {
            run2.run();
        }
    }

    public ConditionalRunTask(ConnectionPopup popupInfo) {
        popup = popupInfo;
    }
}

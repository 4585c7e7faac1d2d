/*
 * Runnable that passes the popup's rewardTarget to the current board screen's unlockInput.
 * ConditionalRunTask runs it only after checking both are set.
 */
package c.g.a.a.b1.o.popup.task;

import app.game.board.BoardScreen;

public final class DisplayTask implements Runnable {

    public final ConnectionPopup popup;


    @Override
    public final void run() {
        BoardScreen.current.unlockInput(this.popup.rewardTarget);
    }

    public DisplayTask(ConnectionPopup rendererCallback) {
        popup = rendererCallback;
    }
}

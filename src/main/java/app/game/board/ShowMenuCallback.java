/*
 * Overlay callback that first unlocks input with the value it gets and then has the board screen
 * check its pending work, in that order.
 */
package app.game.board;

import app.game.celebration.MessageOverlay;

public final class ShowMenuCallback implements MessageOverlay.ResultCallback {
    public final BoardScreen screen;

    public ShowMenuCallback(BoardScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onResult(int moveCount) {
        BoardScreen boardScreen = this.screen;
        boardScreen.unlockInput(moveCount);
        boardScreen.checkPending();
    }
}

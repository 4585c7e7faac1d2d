package app.game.board;

import app.game.celebration.MessageOverlay;

/**
 * Overlay callback that ignores the value it gets and only has the board screen check its pending
 * work, without unlocking input.
 */
public final class ReturnToMenuCallback implements MessageOverlay.ResultCallback {
    public final BoardScreen screen;

    public ReturnToMenuCallback(BoardScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onResult(int moveCount) {
        screen.checkPending();
    }
}

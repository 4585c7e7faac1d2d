package app.ui.popup;

import app.game.board.BoardScreen;

/**
 * Hands the popup's reward target back to the current BoardScreen.
 */
public final class UpdateCoinsTask implements Runnable {
    public final PopupBase popup;

    @Override
    public final void run() {
        PopupBase popup = this.popup;
        // Requires BoardScreen.current to be non-null; ConditionalCoinsUpdate checks this before
        // running it.
        BoardScreen.current.unlockInput(popup.rewardTarget);
    }

    public UpdateCoinsTask(PopupBase popup) {
        this.popup = popup;
    }
}

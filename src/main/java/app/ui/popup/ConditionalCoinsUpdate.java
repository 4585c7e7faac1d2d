package app.ui.popup;

import app.game.board.BoardScreen;

/**
 * Runs an UpdateCoinsTask for the popup when a BoardScreen is active and the popup holds a reward target.
 */
public final class ConditionalCoinsUpdate implements Runnable {
    public final PopupBase popup;

    @Override
    public final void run() {
        PopupBase popup = this.popup;
        // Both checks are needed because UpdateCoinsTask reads BoardScreen.current; a zero target
        // leaves nothing to hand back.
        boolean z = BoardScreen.current != null && popup.rewardTarget != 0;
        Runnable updateTask = new UpdateCoinsTask(popup);
        if (z) {
            updateTask.run();
        }
    }

    public ConditionalCoinsUpdate(PopupBase popup) {
        this.popup = popup;
    }
}

/*
 * Leaves the contest: opens the tutorial screen, finishes the contest, and shows any reward the
 * player earned in a CoinsPopup.
 */
package app.game.board;

import app.selrolia.ContestManager;
import app.selrolia.Reward;
import app.ui.popup.CoinsPopup;
import app.ui.popup.PopupManager;

public final class ExitTask implements Runnable {
    public static final ExitTask INSTANCE = new ExitTask();

    @Override
    public final void run() {
        TutorialScreen.openTutorial();
        // The reward is read before finish() is called, so it comes from the contest as it stood
        // before it ended.
        Reward reward = ContestManager.getInstance().getRewardForPlayer();
        ContestManager.getInstance().finish();
        if (reward != null) {
            PopupManager.getInstance().push(new CoinsPopup(reward));
        }
    }
}

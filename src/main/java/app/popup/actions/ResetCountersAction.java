/*
 * Shared instance that InterstitialAction runs after the loading screen. It loads meta assets,
 * unloads in-game ones and opens the tutorial screen, reversing what ReplayAction loads.
 */
package app.popup.actions;

import app.audio.GameAssets;
import app.game.board.TutorialScreen;

// ---- Target: PausePopup ----
public final class ResetCountersAction implements Runnable {
    public static final ResetCountersAction INSTANCE = new ResetCountersAction();

    @Override public void run() {
        int savedRewardTarget = PausePopup.popupId;
        GameAssets.loadMeta();
        GameAssets.unloadInGame();
        TutorialScreen.openTutorial();
    }
}

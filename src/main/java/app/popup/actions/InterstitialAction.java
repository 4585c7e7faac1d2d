/*
 * Leaves a level from the pause popup. It logs a level end unless the level is done or paused, and
 * may show an interstitial. It then opens the loading screen with ResetCountersAction as the next
 * step.
 */
package app.popup.actions;

import app.core.GameApp;
import app.core.InterstitialPolicy;
import app.core.LevelStats;
import c.g.a.a.d1.loading.LoadingScreen;
import app.levels.LevelState;

// ---- Target: PausePopup ----
public final class InterstitialAction implements Runnable {
    public static final InterstitialAction INSTANCE = new InterstitialAction();

    @Override public void run() {
        int savedRewardTarget = PausePopup.popupId;
        if (!LevelState.levelDone) {
            if (!LevelState.levelPaused) {
                LevelStats.trackLevelEnd("level_pause_exit", false);
            }
        }
        // The counter rises on every exit through this action, whether or not an ad is shown.
        InterstitialPolicy.interstitialCount++;
        if (!GameApp.instance.interstitialEnabled
                || InterstitialPolicy.shouldShowInterstitial()) {
            GameApp.showInterstitial("show.interstitial");
        }
        LoadingScreen.open(ResetCountersAction.INSTANCE);
    }
}

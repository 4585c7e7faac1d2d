/*
 * Tells the game a rewarded ad is ready: it sets the shared reward multiplier to 10 and notifies
 * the pending ready listener, if one is set.
 */
package app.ads.admob;

import app.game.AdManager;

public final class ResetRewardTask implements Runnable {
    public static final ResetRewardTask INSTANCE = new ResetRewardTask();

    @Override
    public final void run() {
        app.game.AdManager.rewardMultiplier = 10.0F;
        AdManager.ActionCallback listener = app.game.AdManager.pendingReadyListener;
        if (listener != null) {
            listener.onAction();
        }
    }
}

/*
 * Does on the MAX path what ResetRewardTask does for AdMob: sets the shared reward multiplier to
 * 10 and notifies the pending ready listener, if one is set.
 */
package app.ads2;

import app.game.AdManager;

public final class MaxResetRewardTask implements Runnable {

    public static final MaxResetRewardTask INSTANCE = new MaxResetRewardTask();

    @Override
    public final void run() {
        AdManager.rewardMultiplier = 10.0F;
        AdManager.ActionCallback listener = AdManager.pendingReadyListener;
        if (listener != null) {
            listener.onAction();
        }
    }
}

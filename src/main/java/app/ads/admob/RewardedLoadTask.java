/*
 * Starts an AdMob rewarded load on the UI thread when one is needed, setting the shared reward
 * mode to 1 before the request.
 */
package app.ads.admob;

import app.game.AdManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardedLoadTask implements Runnable {
    public final RewardedAdManager manager;
    public final boolean forceLoad;

    public RewardedLoadTask(RewardedAdManager manager, boolean forceLoad) {
        this.manager = manager;
        this.forceLoad = forceLoad;
    }

    @Override
    public void run() {
        if (!this.forceLoad) {
            int mode = AdManager.rewardMode;
            // A non-forced load goes ahead only when the mode is 0, or when it is 2 with no ad
            // held. For example, mode 1 (loading) returns here.
            if (mode != 0 && (manager.rewardedAd != null || mode != 2)) {
                return;
            }
        }

        AdManager.setRewardMode(1);
        AdRequest request = new AdRequest.Builder().build();
        RewardedAd.load(manager.activity, manager.adUnitId, request, manager.loadCallback);
    }
}

/*
 * Shows the stored rewarded ad with the manager's reward listener and counts the show. With no ad
 * it requests a non-forced load, so that call shows nothing.
 */
package app.ads.admob;

public final class RewardedShowTask implements Runnable {
    public final RewardedAdManager owner;

    public RewardedShowTask(RewardedAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        RewardedAdManager adManager = owner;
        if (adManager.rewardedAd != null) {
            adManager.showCount++;
            adManager.rewardedAd.show(adManager.activity, adManager.rewardListener);
        } else {
            adManager.requestAd(false);
        }
    }
}

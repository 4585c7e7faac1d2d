/*
 * Gets the MAX rewarded ad with its listener and revenue listener the first time, then loads it
 * once the SDK is initialized and sets the shared reward mode to 1.
 */
package app.ads2;

import app.game.AdManager;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.badlogic.gdx.Gdx;

public final class MaxRewardedLoadTask implements Runnable {
    public final MaxAdManager owner;
    public final boolean forceLoad;

    public MaxRewardedLoadTask(MaxAdManager owner, boolean forceLoad) {
        this.owner = owner;
        this.forceLoad = forceLoad;
    }

    @Override
    public void run() {
        MaxAdManager controller = this.owner;
        boolean forceLoad = this.forceLoad;
        if (controller.rewardedAd == null) {
            String adUnitId = "YOUR_MAX_REWARDED_AD_UNIT_ID";
            Gdx.app.log(MaxAdManager.TAG, "creating max rewarded with id: " + adUnitId);
            // Obtained once, and later runs reuse the same object.
            controller.rewardedAd = MaxRewardedAd.getInstance(adUnitId, controller.launcher);
            controller.rewardedAd.setListener(controller.rewardedListener);
            controller.rewardedAd.setRevenueListener(new AdRevenueListener());
        }

        // Unlike interstitial loading, there is no adsFree check here. A ready ad is reloaded only
        // when forced, and until sdkInitialized is set nothing loads.
        if (controller.sdkInitialized && (forceLoad || !controller.rewardedAd.isReady())) {
            Gdx.app.log(MaxAdManager.TAG, "loading rewarded");
            controller.rewardedAd.loadAd();
            AdManager.setRewardMode(1);
        }
    }

}

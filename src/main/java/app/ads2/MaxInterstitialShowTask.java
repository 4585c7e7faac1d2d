/*
 * Shows the MAX interstitial when it is ready and ads are allowed, counting it in
 * interstitialCount; otherwise it calls enableRewardedAds(false).
 */
package app.ads2;

import app.core.GameApp;
import app.experiment.ExperimentHandler;

public final class MaxInterstitialShowTask implements Runnable {
    public final MaxAdManager owner;

    public MaxInterstitialShowTask(MaxAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MaxAdManager controller = this.owner;
        // interstitialAd must already exist, having been created by MaxInterstitialLoadTask.
        if (controller.interstitialAd.isReady() && !GameApp.getSettings().adsFree) {
            controller.interstitialCount++;

            ExperimentHandler.getInstance().getParam("is_applovin_vs_admob", Boolean.FALSE).booleanValue();

            controller.interstitialAd.showAd();
        } else {
            controller.enableRewardedAds(false);
        }
    }
}

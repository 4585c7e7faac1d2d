/*
 * Creates the MAX interstitial with its listener and a revenue listener the first time, then loads
 * it when the SDK is initialized and ads are not turned off.
 */
package app.ads2;

import app.core.GameApp;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.badlogic.gdx.Gdx;

public final class MaxInterstitialLoadTask implements Runnable {
    public final MaxAdManager owner;
    public final boolean forceLoad;

    public MaxInterstitialLoadTask(MaxAdManager owner, boolean forceLoad) {
        this.owner = owner;
        this.forceLoad = forceLoad;
    }

    @Override
    public void run() {
        MaxAdManager controller = this.owner;
        boolean forceLoad = this.forceLoad;
        // The ad object is built once and reused, so later runs only reload it.
        if (controller.interstitialAd == null) {
            String adUnitId = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
            Gdx.app.log(MaxAdManager.TAG, "creating max interstital with id: " + adUnitId);
            controller.interstitialAd = new MaxInterstitialAd(adUnitId, controller.launcher);
            controller.interstitialAd.setListener(controller.interstitialListener);
            controller.interstitialAd.setRevenueListener(new AdRevenueListener());
        }

        // Without forceLoad a ready ad is kept. For example, with sdkInitialized false the object
        // is created but nothing loads yet, and a later run loads it.
        if (controller.sdkInitialized && !GameApp.getSettings().adsFree && (forceLoad || !controller.interstitialAd.isReady())) {
            Gdx.app.log(MaxAdManager.TAG, "loading interstitial");
            controller.interstitialAd.loadAd();
        }
    }
}

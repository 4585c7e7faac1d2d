/*
 * Shows the manager's loaded AdMob interstitial and counts it, or asks the manager for a
 * non-forced load when none is loaded. Ad-free players get neither.
 */
package app.ads.admob;

import app.core.GameApp;
import app.experiment.ExperimentHandler;

import java.util.Objects;

public final class InterstitialShowTask implements Runnable {
    public final InterstitialAdManager owner;

    public InterstitialShowTask(InterstitialAdManager adManager) {
        this.owner = adManager;
    }

    @Override
    public final void run() {
        InterstitialAdManager adManager = owner;
        Objects.requireNonNull(adManager);

        if (GameApp.getSettings().adsFree) {
            return;
        }

        if (adManager.interstitialAd != null) {
            // showCount rises only when a show is actually attempted, not when the task falls back
            // to loading.
            adManager.showCount++;
            ExperimentHandler.getInstance().getParam("is_applovin_vs_admob", Boolean.FALSE).booleanValue();
            adManager.interstitialAd.show(adManager.activity);
        } else {
            adManager.requestAd(false);
        }
    }
}

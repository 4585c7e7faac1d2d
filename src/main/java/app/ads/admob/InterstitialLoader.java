/*
 * Requests a new AdMob interstitial for an InterstitialAdManager, using the manager's activity, ad
 * unit id and load callback. The loaded ad arrives through that callback, not here.
 */
package app.ads.admob;

import app.core.GameApp;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialLoader implements Runnable {
    public final InterstitialAdManager manager;
    public final boolean forceLoad;

    public InterstitialLoader(InterstitialAdManager manager, boolean forceLoad) {
        this.manager = manager;
        this.forceLoad = forceLoad;
    }

    @Override
    public void run() {
        // Without forceLoad an ad that is already loaded is kept, so repeated requests do not
        // replace it.
        if (!this.forceLoad && this.manager.interstitialAd != null) {
            return;
        }

        if (GameApp.getSettings().adsFree) {
            return;
        }

        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(manager.activity, manager.adUnitId, request, manager.loadCallback);
    }
}

// Stand-in for AppLovin MAX's MaxInterstitialAd: loads at once and, when shown, reports on the
// main thread: displayed, its (zero) revenue, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Loading never fails in this stub, so onAdLoadFailed is never called; the AppLovin SDK calls
     * it when no ad can be loaded.
     */
    public void loadAd() {
        main.post(() -> {
            if (destroyed)
                return;
            ready = true;
            if (listener != null)
                listener.onAdLoaded(new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL));
        });
    }

    /**
     * Nothing is drawn here, so hidden follows displayed within the same main-thread message.
     */
    public void showAd() {
        final MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL);
        final boolean wasReady = ready && !destroyed;
        ready = false;
        main.post(() -> {
            if (listener == null)
                return;
            if (!wasReady) {
                listener.onAdDisplayFailed(ad, () -> "no ad loaded");
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null)
                revenueListener.onAdRevenuePaid(ad);
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}

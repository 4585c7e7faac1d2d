// Stand-in for AppLovin MAX's MaxRewardedAd (one per ad unit id): loads at once and, when shown,
// reports on the main thread: displayed, its (zero) revenue, video started and completed, the
// reward, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private boolean destroyed;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null || ad.destroyed) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Loading never fails in this stub and onAdLoadFailed is never called, unlike the AppLovin
     * SDK, which reports failed loads.
     */
    public void loadAd() {
        main.post(() -> {
            if (destroyed)
                return;
            ready = true;
            if (listener != null)
                listener.onAdLoaded(new MaxAd(adUnitId, MaxAdFormat.REWARDED));
        });
    }

    /**
     * Every ready show grants the reward at once with no video playing, whereas the AppLovin SDK
     * rewards only once the video has been watched.
     */
    public void showAd() {
        final MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.REWARDED);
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
            listener.onRewardedVideoStarted(ad);
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward());
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}

// Stand-in for Google Mobile Ads' RewardedAd: loads at once and, when shown, reports on the main
// thread: shown, a paid impression of 0 USD, the reward, then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback contentCallback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    private RewardedAd() {
    }

    /**
     * Loading always succeeds and ignores the unit id and request; onAdFailedToLoad, which the
     * Google SDK calls on errors or no fill, is never called.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        final RewardedAd ad = new RewardedAd();
        ad.main.post(() -> callback.onAdLoaded(ad));
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(RewardedAd.class.getName());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    /**
     * The reward comes at once with no video playing, unlike the Google SDK, which rewards only
     * after the user watches.
     */
    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final boolean again = shown;
        shown = true;
        main.post(() -> {
            FullScreenContentCallback callback = contentCallback;
            if (again) {
                if (callback != null)
                    callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
                return;
            }
            if (callback != null)
                callback.onAdShowedFullScreenContent();
            if (paidListener != null)
                paidListener.onPaidEvent(new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 0));
            rewardListener.onUserEarnedReward(new RewardItem());
            if (callback != null)
                callback.onAdDismissedFullScreenContent();
        });
    }
}

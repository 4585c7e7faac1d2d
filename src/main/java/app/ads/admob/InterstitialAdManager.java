package app.ads.admob;

import android.util.Log;

import androidx.annotation.NonNull;

import app.core.GameApp;
import app.core.InterstitialPolicy;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zentafen.three.game.AndroidLauncher;

/**
 * Holds one AdMob interstitial at a time, like RewardedAdManager does for rewarded ads. A loaded ad
 * marks InterstitialPolicy ready; a shown ad is dropped and the next one is requested once it is
 * dismissed. A failed load is retried with backoff through RetryTask.
 */
public class InterstitialAdManager {
    public static String TAG = "h";
    public static InterstitialAdManager shared;
    public AndroidLauncher activity;
    public String adUnitId;
    public InterstitialAd interstitialAd;
    public InterstitialAdLoadCallback loadCallback;
    public FullScreenContentCallback fullScreenCallback;
    public PaidEventListener paidEventListener;
    public int showCount;
    public String adapterClassName;
    public RetryTask retryTask;

    public InterstitialAdManager(AndroidLauncher aActivity) {
        this.showCount = 0;
        this.activity = aActivity;
        this.adUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
        this.retryTask = new RetryTask(new InterstitialLoader(this, false));
        this.fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "The ad was dismissed.");
                interstitialAd = null;
                requestAd(false);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG, "The ad failed to show.");
                interstitialAd = null;
                requestAd(false);
            }

            // An interstitial shows only once; showing restarts the interval before the next one.
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "The ad was shown.");
                GameApp.instance.interstitialEnabled = true;
                InterstitialPolicy.resetInterstitialTimer();
            }
        };
        this.loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "The ad failed to load.");
                interstitialAd = null;
                retryTask.run();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                Log.d(TAG, "The ad loaded.");
                interstitialAd = ad;
                retryTask.failures = 0;
                InterstitialPolicy.flagF = true;
                adapterClassName = ad.getResponseInfo().getMediationAdapterClassName();
                ad.setFullScreenContentCallback(fullScreenCallback);
                ad.setOnPaidEventListener(paidEventListener);
            }
        };
        // The network name and unit id are read when a paid event arrives.
        this.paidEventListener = new PaidEventListener("Interstitial_admob", new PaidEventListener.AdInfo() {
            @Override
            public String getNetworkName() {
                return adapterClassName;
            }

            @Override
            public String getAdUnitId() {
                return adUnitId;
            }
        });
    }

    /**
     * Loads run on the UI thread; InterstitialLoader skips the load while an ad is held, unless
     * forced.
     */
    public void requestAd(boolean force) {
        activity.runOnUiThread(new InterstitialLoader(this, force));
    }
}

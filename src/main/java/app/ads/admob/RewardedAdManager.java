/*
 * Manages one AdMob rewarded ad and mirrors its state in AdManager's shared reward mode: 1 when a
 * load starts, 2 once loaded, and 0 after a failure, a show or a dismissal. requestAd queues a
 * RewardedLoadTask on the UI thread. The load callback stores the ad, attaches the full-screen and
 * paid-event listeners and posts ResetRewardTask to the game. RewardedShowTask shows the stored ad
 * with rewardListener, and dismissal clears it and starts the next load.
 */
package app.ads.admob;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import app.core.GameConstants;
import app.game.AdManager;
import app.experiment.ExperimentHandler;

import com.badlogic.gdx.graphics.Color;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zentafen.three.game.AndroidLauncher;

public class RewardedAdManager {
    public static String TAG = "i";
    public FullScreenContentCallback fullScreenCallback;
    public RewardedAdLoadCallback loadCallback;
    public RewardedAd rewardedAd;
    public AndroidLauncher activity;
    public String adUnitId;
    /**
     * Built in the constructor with the format Rewarded_admob, so in the experiment branch its
     * revenue feeds the FallbackAdManager rewarded total.
     */
    public PaidEventListener paidEventListener;
    public int showCount;
    public OnUserEarnedRewardListener rewardListener;
    public static RewardedAdManager instance;
    /**
     * Reported as the network name on paid events; it stays null until the first ad loads.
     */
    public String adapterClassName;

    public RewardedAdManager(AndroidLauncher aActivity) {
        this.showCount = 0;
        this.fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "The ad failed to show.");
                // On dismissal the spent ad is dropped, reward mode is reset and the next ad is
                // requested at once. ResetCallbackTask then continues the game's pending callback
                // on the game thread.
                rewardedAd = null;
                AdManager.setRewardMode(0);
                requestAd(false);
                activity.postRunnable(ResetCallbackTask.INSTANCE);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d(TAG, "The ad was dismissed.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Log.d(TAG, "The ad failed to show.");
                // A shown ad is consumed, so the reference is cleared now, while the next load
                // waits for dismissal.
                rewardedAd = null;
                AdManager.setRewardMode(0);
            }
        };
        this.loadCallback = new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "The ad failed to load.");
                // There is no automatic retry here. Reward mode 0 lets the next non-forced request
                // load again.
                rewardedAd = null;
                AdManager.setRewardMode(0);
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                ExperimentHandler.getInstance().getParam("is_applovin_vs_admob", Boolean.FALSE).booleanValue();

                Log.d(TAG, "The ad loaded.");
                rewardedAd = ad;
                AdManager.setRewardMode(2);
                // The network name used in revenue reports comes from the mediation adapter that
                // filled this response.
                adapterClassName = rewardedAd.getResponseInfo().getMediationAdapterClassName();
                rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                rewardedAd.setOnPaidEventListener(paidEventListener);
                if (activity != null) {
                    // Posted last, after the listeners are attached, so the game hears only of an
                    // ad that is fully set up.
                    activity.postRunnable(ResetRewardTask.INSTANCE);
                }
            }
        };
        this.rewardListener = new OnUserEarnedRewardListener() {

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                Log.d(TAG, "onUserEarnedReward");
                AndroidLauncher androidLauncher = activity;
                // The reward is handled on the game thread through AdManager.clearPendingCallback.
                androidLauncher.postRunnable(AdManager::clearPendingCallback);

            }
        };

        // The getters read the fields live, so an adapterClassName set on load shows up in later
        // paid events.
        paidEventListener = new PaidEventListener("Rewarded_admob", new PaidEventListener.AdInfo() {
            @Override
            public String getNetworkName() {
                return adapterClassName;
            }

            @Override
            public String getAdUnitId() {
                return adUnitId;
            }
        });

        // Reward mode starts at 0 so that the first request loads.
        AdManager.setRewardMode(0);
        this.activity = aActivity;
        Color defaultColor = GameConstants.colorWhite;

        // The ad unit id depends on whether the device's SDK level equals
        // GameConstants.levelCount.
        if (Build.VERSION.SDK_INT == GameConstants.levelCount) {
            this.adUnitId = "YOUR_ADMOB_REWARDED_AD_UNIT_ID_A";
        } else {
            this.adUnitId = "YOUR_ADMOB_REWARDED_AD_UNIT_ID_B";
        }
    }

    /**
     * force skips the reward-mode check in RewardedLoadTask.
     */
    public void requestAd(boolean force) {
        activity.runOnUiThread(new RewardedLoadTask(this, force));
    }
}

/*
 * Drives AppLovin MAX interstitial, rewarded and banner ads, and keeps the revenue figures that
 * FallbackAdManager uses to choose between MAX and its delegate. Three inner listeners receive MAX
 * callbacks. On load they zero their failure counter and, under the is_applovin_vs_admob
 * experiment, record revenue into capped deques and may set interstitialBlocked or
 * rewardedBlocked. On load failure they retry after an exponentially growing delay. Showing and
 * teardown are handed to task objects posted to the UI thread or the libGDX thread. createBanner
 * builds the banner once, and loadBanner loads it only after the SDK callback sets sdkInitialized.
 */
package app.ads2;

import android.os.Handler;
import android.widget.RelativeLayout;

import app.core.GameApp;
import app.core.InterstitialPolicy;
import app.experiment.ExperimentHandler;
import app.game.AdManager;
import app.game.runnables.AppUtils;
import app.ads.admob.ResetCallbackTask;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.R;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class MaxAdManager extends AppUtils.AdSettings {
    public static final String TAG = "t";
    /**
     * Recent MAX interstitial revenues, oldest first, at most 10 entries, created on first use.
     */
    public Deque<Double> interstitialRevenues;
    /**
     * Holds MAX interstitial and rewarded revenues together, at most 10 entries; the rewarded
     * block test scans this deque.
     */
    public Deque<Double> revenueHistory;
    public Deque<Double> rewardedRevenues;
    public MaxInterstitialAd interstitialAd;
    /**
     * Consecutive interstitial load failures, zeroed on a successful load and used as the backoff
     * exponent; bannerFailures and rewardedFailures work the same way.
     */
    public int interstitialFailures;
    public MaxAdView bannerView;
    public int bannerFailures;
    public MaxRewardedAd rewardedAd;
    public int rewardedFailures;
    /**
     * Set by SdkInitListener2; loadBanner does nothing while it is false.
     */
    public boolean sdkInitialized;
    /**
     * True from banner creation until the first load, so a loadBanner(false) that is skipped
     * before SDK init is still carried out later.
     */
    public boolean bannerLoadPending;
    public int interstitialCount = 0;
    public int adCount = 0;
    /**
     * Only ever set to true in this class; while it is set, FallbackAdManager's resetAds compares
     * revenues before choosing MAX.
     */
    public boolean interstitialBlocked = false;
    public boolean rewardedBlocked = false;
    public AndroidLauncher launcher;
    public RelativeLayout layout;
    public InterstitialListener interstitialListener;
    public RewardedListener rewardedListener;
    public MaxAdViewAdListener bannerListener;
    /** The banner view is created visible. */
    public boolean bannerVisible = true;

    public class InterstitialListener implements MaxAdListener {

        public InterstitialListener() {
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdLoaded(MaxAd maxAd) {
            boolean z = false;
            MaxAdManager.this.interstitialFailures = 0;
            Gdx.app.log(MaxAdManager.TAG, "interstitial loaded: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue() + " , placement: " + maxAd.getNetworkPlacement());
            // Stored before the experiment check, so valueG and flagF update on every MAX
            // interstitial load.
            InterstitialPolicy.valueG = maxAd.getRevenue();
            InterstitialPolicy.flagF = true;
            if (ExperimentHandler.getInstance().getParam("is_applovin_vs_admob", Boolean.FALSE).booleanValue()) {
                if (MaxAdManager.this.interstitialRevenues == null) {
                    MaxAdManager.this.interstitialRevenues = new LinkedList();
                }
                double revenue = maxAd.getRevenue();
                // The test runs before the new value is added, so the value is compared only with
                // earlier loads. With recent [0.5, 0.3, 0.4], 0.2 blocks and 0.35 does not; an
                // empty deque blocks at once.
                if (!MaxAdManager.this.interstitialBlocked && MaxAdManager.this.interstitialCount > 3) {
                    // Blocked only when this revenue is below every recent one
                    Iterator it = MaxAdManager.this.interstitialRevenues.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            z = true;
                            break;
                        } else if (revenue >= ((Double) it.next()).doubleValue()) {
                            break;
                        }
                    }
                    if (z) {
                        // The cast requires AppUtils.getSettings() to be a FallbackAdManager;
                        // interstitialForced makes its next resetAds use the delegate once.
                        MaxAdManager.this.interstitialBlocked = true;
                        ((FallbackAdManager) AppUtils.getSettings()).interstitialForced = true;
                    }
                }
                // The oldest entry is dropped before adding, so the deque never exceeds 10.
                if (MaxAdManager.this.interstitialRevenues.size() >= 10) {
                    MaxAdManager.this.interstitialRevenues.removeFirst();
                }
                MaxAdManager.this.interstitialRevenues.addLast(Double.valueOf(revenue));
                if (MaxAdManager.this.revenueHistory == null) {
                    MaxAdManager.this.revenueHistory = new LinkedList();
                }
                if (MaxAdManager.this.revenueHistory.size() >= 10) {
                    MaxAdManager.this.revenueHistory.removeFirst();
                }
                MaxAdManager.this.revenueHistory.addLast(Double.valueOf(revenue));
                // FallbackAdManager.resetAds reads this against the delegate's
                // InterstitialPolicy.valueI.
                InterstitialPolicy.valueH = revenue;
            }
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdDisplayed(MaxAd maxAd) {
            Gdx.app.log(MaxAdManager.TAG, "showed interstitial: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue() + " , placement: " + maxAd.getNetworkPlacement());
            GameApp.instance.interstitialEnabled = true;
            InterstitialPolicy.resetInterstitialTimer();
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdHidden(MaxAd maxAd) {
            Gdx.app.log(MaxAdManager.TAG, "closed interstitial");
            // Requests the next interstitial as soon as one closes.
            MaxAdManager.this.interstitialAd.loadAd();
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            Gdx.app.log(MaxAdManager.TAG, "failed showing interstitial: " + maxError);
            MaxAdManager.this.interstitialAd.loadAd();
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdLoadFailed(String str, MaxError maxError) {
            Gdx.app.log(MaxAdManager.TAG, "interstitial failed load: " + maxError);
            MaxAdManager.this.interstitialFailures = MaxAdManager.this.interstitialFailures + 1;
            // Retries after 2^min(6, failures) seconds: 2 s after the first failure, 4 s after the
            // second, and a cap of 64 s from the sixth failure on. The retry goes through
            // enableRewardedAds(false), which FallbackAdManager routes; the no-argument Handler
            // binds to the calling thread's Looper.
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    MaxAdManager.this.enableRewardedAds(false);
                }
            }, TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, MaxAdManager.this.interstitialFailures))));
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdClicked(MaxAd maxAd) {
        }
    }

    public class RewardedListener implements MaxRewardedAdListener {

        public RewardedListener() {
        }

        @Override // com.applovin.mediation.MaxRewardedAdListener
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            // Reward handling is posted to the libGDX thread.
            Gdx.app.postRunnable(RewardGrantTask.INSTANCE);
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdLoaded(MaxAd maxAd) {
            ExperimentHandler.getInstance().getParam("is_applovin_vs_admob", Boolean.FALSE).booleanValue();
            boolean z = false;
            MaxAdManager.this.rewardedFailures = 0;
            Gdx.app.log(MaxAdManager.TAG, "rewarded loaded: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue() + " , placement: " + maxAd.getNetworkPlacement());
            double revenue = maxAd.getRevenue();
            // Both fields are written under the AdManager class lock, so a reader holding the same
            // lock sees them as a pair.
            synchronized (AdManager.class) {
                AdManager.rewardPrice = revenue;
                AdManager.rewardMode = 2;
            }
            if (MaxAdManager.this.launcher != null) {
                MaxAdManager.this.launcher.postRunnable(MaxResetRewardTask.INSTANCE);
            }
            if (ExperimentHandler.getInstance().getParam("is_applovin_vs_admob", Boolean.FALSE).booleanValue()) {
                double revenue2 = maxAd.getRevenue();
                // FallbackAdManager.scheduleReset reads this against the delegate's
                // AdManager.maxPrice.
                AdManager.rewardPriceAlt = revenue2;
                if (MaxAdManager.this.rewardedRevenues == null) {
                    MaxAdManager.this.rewardedRevenues = new LinkedList();
                }
                if (MaxAdManager.this.rewardedRevenues.size() >= 10) {
                    MaxAdManager.this.rewardedRevenues.removeFirst();
                }
                MaxAdManager.this.rewardedRevenues.addLast(Double.valueOf(revenue2));
                if (MaxAdManager.this.revenueHistory == null) {
                    MaxAdManager.this.revenueHistory = new LinkedList();
                }
                if (MaxAdManager.this.revenueHistory.size() >= 10) {
                    MaxAdManager.this.revenueHistory.removeFirst();
                }
                MaxAdManager.this.revenueHistory.addLast(Double.valueOf(revenue2));
                // Unlike the interstitial test, the new value is already in revenueHistory, and
                // the strict > scan covers interstitial and rewarded entries alike. History [0.4,
                // 0.6] plus 0.3 blocks, while 0.5 beats 0.4 and does not block; a history holding
                // only the new value also blocks.
                if (!MaxAdManager.this.rewardedBlocked && AdManager.applovinCount > 3) {
                    // Blocked only when this revenue is not above any recent one
                    Iterator it = MaxAdManager.this.revenueHistory.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            z = true;
                            break;
                        } else if (revenue2 > ((Double) it.next()).doubleValue()) {
                            break;
                        }
                    }
                    if (z) {
                        MaxAdManager.this.rewardedBlocked = true;
                        ((FallbackAdManager) AppUtils.getSettings()).rewardedForced = true;
                    }
                }
            }
        }

        @Override // com.applovin.mediation.MaxRewardedAdListener
        public void onRewardedVideoStarted(MaxAd maxAd) {
        }

        @Override // com.applovin.mediation.MaxRewardedAdListener
        public void onRewardedVideoCompleted(MaxAd maxAd) {
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdHidden(MaxAd maxAd) {
            Gdx.app.log(MaxAdManager.TAG, "rewarded hidden");
            // As on the AdMob path, a callback still pending (no reward came) hears onContinue.
            Gdx.app.postRunnable(ResetCallbackTask.INSTANCE);
            // Requests the next rewarded ad after each close.
            MaxAdManager.this.scheduleResume(false);
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdDisplayed(MaxAd maxAd) {
            Gdx.app.log(MaxAdManager.TAG, "rewarded displayed: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue());
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            Gdx.app.log(MaxAdManager.TAG, "rewarded display failed: " + maxError.getMessage());
            MaxAdManager.this.scheduleResume(true);
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdLoadFailed(String str, MaxError maxError) {
            Gdx.app.log(MaxAdManager.TAG, "rewarded failed load: " + maxError.getMessage());
            MaxAdManager.this.rewardedFailures = MaxAdManager.this.rewardedFailures + 1;
            // Same backoff as for interstitials, driven by rewardedFailures; the retry calls
            // scheduleResume(false).
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    MaxAdManager.this.scheduleResume(false);
                }
            }, TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, MaxAdManager.this.rewardedFailures))));
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdClicked(MaxAd maxAd) {
        }
    }

    public class BannerListener implements MaxAdViewAdListener {

        public BannerListener() {
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdLoaded(MaxAd maxAd) {
            // Zeroing the counter restarts the banner backoff at 2 seconds.
            MaxAdManager.this.bannerFailures = 0;
            Gdx.app.log(MaxAdManager.TAG, "banner loaded: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue() + " , placement: " + maxAd.getNetworkPlacement());
        }

        @Override // com.applovin.mediation.MaxAdViewAdListener
        public void onAdExpanded(MaxAd maxAd) {
        }

        @Override // com.applovin.mediation.MaxAdViewAdListener
        public void onAdCollapsed(MaxAd maxAd) {
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdDisplayed(MaxAd maxAd) {
            Gdx.app.log(MaxAdManager.TAG, "banner displayed: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue());
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdHidden(MaxAd maxAd) {
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdLoadFailed(String str, MaxError maxError) {
            Gdx.app.log(MaxAdManager.TAG, "banner failed load: " + maxError.getMessage());
            MaxAdManager.this.bannerFailures = MaxAdManager.this.bannerFailures + 1;
            // Retries with loadBanner(true), which skips the bannerLoadPending check; the delay
            // grows 2, 4 and so on up to 64 s with bannerFailures.
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    MaxAdManager.this.loadBanner(true);
                }
            }, TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, MaxAdManager.this.bannerFailures))));
        }

        @Override // com.applovin.mediation.MaxAdListener
        public void onAdClicked(MaxAd maxAd) {
        }
    }

    /**
     * z decides whether MaxInitTask is posted to the UI thread. The listeners are built before
     * that post, so they exist when any initialization task runs.
     */
    public MaxAdManager(AndroidLauncher launcher, RelativeLayout relativeLayout, boolean z) {
        this.launcher = launcher;
        this.layout = relativeLayout;
        new BannerAdapter(launcher, relativeLayout);
        this.adsEnabled = true;
        this.interstitialListener = new InterstitialListener();
        this.rewardedListener = new RewardedListener();
        this.bannerListener = new BannerListener();
        if (z) {
            launcher.runOnUiThread(new MaxInitTask(this, launcher));
        }
    }

    @Override // app.game.runnables.AppUtils.AdSettings
    public void onComplete() {
        // Teardown is handed to DestroyAdsTask on the UI thread.
        this.launcher.runOnUiThread(new DestroyAdsTask(this));
    }

    @Override // app.game.runnables.AppUtils.AdSettings
    public void resetAds() {
        // The interstitial show runs on the UI thread, whereas scheduleReset posts its rewarded
        // show to the libGDX thread.
        this.launcher.runOnUiThread(new MaxInterstitialShowTask(this));
    }

    @Override // app.game.runnables.AppUtils.AdSettings
    public void scheduleReset() {
        Gdx.app.postRunnable(new MaxRewardedShowTask(this));
    }

    /**
     * Builds the MAX banner at most once, and skips it when a banner exists, the player is ad-free
     * or banners are off. z only asks for a load afterwards, which still needs sdkInitialized.
     */
    public void createBanner(boolean z) {
        if (this.bannerView == null && !GameApp.getSettings().adsFree && GameApp.getSettings().bannerEnabled) {
            Gdx.app.log(TAG, "creating max banner with id:YOUR_MAX_BANNER_AD_UNIT_ID");
            this.bannerView = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", this.launcher);
            this.bannerView.setListener(this.bannerListener);
            int dimensionPixelSize = this.launcher.getResources().getDimensionPixelSize(R.dimen.max_banner_height);
            // Full width (-1 is MATCH_PARENT) with the height from the max_banner_height resource;
            // the two rules pin the banner to the parent's bottom and center it horizontally.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, dimensionPixelSize);
            layoutParams.addRule(12, -1);
            layoutParams.addRule(14, -1);
            this.bannerView.setLayoutParams(layoutParams);
            this.bannerView.setBackgroundColor(0);
            this.bannerView.setRevenueListener(new AdRevenueListener());
            this.layout.addView(this.bannerView);
            // Marks the first load as owed, so SdkInitListener2's loadBanner(false) still performs
            // it if the SDK finishes after this call.
            this.bannerLoadPending = true;
            this.bannerView.setVisibility(0);
            this.bannerView.startAutoRefresh();
            this.adsEnabled = true;
        }
        if (z) {
            loadBanner(false);
        }
    }

    /**
     * Loads only when a banner exists, ads are not turned off and the SDK is initialized, and then
     * only if a load is owed or z forces one. A backoff retry passes true, so it reloads even
     * after bannerLoadPending was cleared.
     */
    public void loadBanner(boolean z) {
        if (this.bannerView != null && !GameApp.getSettings().adsFree && this.sdkInitialized && (this.bannerLoadPending || z)) {
            Gdx.app.log(TAG, "loading banner");
            this.bannerView.loadAd();
            this.bannerLoadPending = false;
        }
    }

    /**
     * throw null raises a NullPointerException every time; the listeners and SdkInitListener2 call
     * this, so the manager in use must override it, as FallbackAdManager does.
     */
    @Override // app.game.runnables.AppUtils.AdSettings
    public void enableRewardedAds(boolean z) {
        throw null;
    }

    /**
     * Same requirement as enableRewardedAds: callers rely on a subclass override.
     */
    @Override // app.game.runnables.AppUtils.AdSettings
    public void scheduleResume(boolean z) {
        throw null;
    }
}

/*
 * Routes each ad request either to the AppLovin MAX code inherited from MaxAdManager or to the
 * BannerAdapter held in delegate. When the remote experiment flag is_applovin_vs_admob is on,
 * enableRewardedAds and scheduleResume go to both sides. Each show call then picks a side by
 * comparing the delegate's last revenue with MAX's last revenue. The delegate's figures arrive
 * through recordInterstitialRevenue and recordRewardedRevenue; MAX's are stored by MaxAdManager's
 * listeners. With the flag off, preferPrimaryInterstitial and preferPrimaryRewarded alone fix the
 * side. Every routing method reads delegate, so it must be non-null before any of them runs.
 */
package app.ads2;

import android.widget.RelativeLayout;

import app.core.InterstitialPolicy;
import app.experiment.ExperimentHandler;
import app.game.AdManager;

import com.zentafen.three.game.AndroidLauncher;

import java.util.LinkedList;

public class FallbackAdManager extends MaxAdManager {
    public static final String TAG2 = "r";
    public BannerAdapter delegate;
    /**
     * When true, banner visibility and banner reloads go to the inherited MAX banner; otherwise
     * they go to the delegate.
     */
    public boolean delegateActive = false;
    public boolean preferPrimaryInterstitial = false;
    public boolean preferPrimaryRewarded = false;
    public boolean bannerPrimary = false;
    /**
     * Set by MaxAdManager's interstitial listener when it blocks MAX; makes the next resetAds use
     * the delegate once, after which it is cleared.
     */
    public boolean interstitialForced = false;
    /**
     * Rewarded counterpart of interstitialForced, consumed once by scheduleReset.
     */
    public boolean rewardedForced = false;

    public FallbackAdManager(AndroidLauncher launcher, RelativeLayout relativeLayout) {
        // Passing false stops the superclass from posting MaxInitTask; AdInitTask is posted
        // instead.
        super(launcher, relativeLayout, false);
        launcher.runOnUiThread(new AdInitTask(this, launcher, relativeLayout));
    }

    @Override // app.ads2.MaxAdManager
    public void enableRewardedAds(boolean z) {
        // With the flag on, both the MAX task and the delegate get the request; with it off,
        // preferPrimaryInterstitial picks exactly one of them.
        if (ExperimentHandler.getInstance().getParam("is_applovin_vs_admob", Boolean.FALSE).booleanValue()) {
            this.launcher.runOnUiThread(new MaxInterstitialLoadTask(this, z));
            this.delegate.enableRewardedAds(z);
        } else if (this.preferPrimaryInterstitial) {
            this.launcher.runOnUiThread(new MaxInterstitialLoadTask(this, z));
        } else {
            this.delegate.enableRewardedAds(z);
        }
    }

    @Override // app.ads2.MaxAdManager
    public void scheduleResume(boolean z) {
        if (ExperimentHandler.getInstance().getParam("is_applovin_vs_admob", Boolean.FALSE).booleanValue()) {
            this.launcher.runOnUiThread(new MaxRewardedLoadTask(this, z));
            this.delegate.scheduleResume(z);
        } else if (this.preferPrimaryRewarded) {
            this.launcher.runOnUiThread(new MaxRewardedLoadTask(this, z));
        } else {
            this.delegate.scheduleResume(z);
        }
    }

    @Override // app.game.runnables.AppUtils.AdSettings
    public void setAdsEnabled(boolean z) {
        if (this.delegateActive) {
            this.launcher.runOnUiThread(new MaxBannerVisibilityTask(this, z));
        } else {
            BannerAdapter delegate = this.delegate;
            delegate.launcher.runOnUiThread(new AdMobBannerVisibilityTask(delegate, z));
        }
        this.adsEnabled = z;
    }

    @Override // app.ads2.MaxAdManager
    public void resetAds() {
        if (ExperimentHandler.getInstance().getParam("is_applovin_vs_admob", Boolean.FALSE).booleanValue()) {
            if (!this.interstitialBlocked) {
                super.resetAds();
            } else if (InterstitialPolicy.valueI > InterstitialPolicy.valueH || this.interstitialForced) {
                this.delegate.resetAds();
                this.interstitialForced = false;
            } else {
                super.resetAds();
            }
        } else if (this.preferPrimaryInterstitial) {
            super.resetAds();
        } else {
            this.delegate.resetAds();
        }
    }

    @Override // app.ads2.MaxAdManager
    public void scheduleReset() {
        if (ExperimentHandler.getInstance().getParam("is_applovin_vs_admob", Boolean.FALSE).booleanValue()) {
            if (!this.rewardedBlocked) {
                super.scheduleReset();
            } else if (AdManager.maxPrice > AdManager.rewardPriceAlt || this.rewardedForced) {
                this.delegate.scheduleReset();
                this.rewardedForced = false;
            } else {
                super.scheduleReset();
            }
        } else if (this.preferPrimaryRewarded) {
            super.scheduleReset();
        } else {
            this.delegate.scheduleReset();
        }
    }

    public void recordInterstitialRevenue(double d) {
        BannerAdapter delegate = this.delegate;
        if (delegate.revenueQueueA == null) {
            delegate.revenueQueueA = new LinkedList<>();
        }
        // Trims only when more than 10 entries are held, so each of these queues settles at 11
        // entries, one more than MaxAdManager's deques.
        if (delegate.revenueQueueA.size() > 10) {
            delegate.revenueQueueA.removeFirst();
        }
        delegate.revenueQueueA.addLast(d);
        // revenueQueueC is shared by interstitial and rewarded entries.
        if (delegate.revenueQueueC == null) {
            delegate.revenueQueueC = new LinkedList<>();
        }
        if (delegate.revenueQueueC.size() > 10) {
            delegate.revenueQueueC.removeFirst();
        }
        delegate.revenueQueueC.addLast(d);
        // resetAds compares this value with InterstitialPolicy.valueH from the MAX listener.
        InterstitialPolicy.valueI = d;
    }

    public void recordRewardedRevenue(double d) {
        BannerAdapter delegate = this.delegate;
        if (delegate.revenueQueueB == null) {
            delegate.revenueQueueB = new LinkedList<>();
        }
        if (delegate.revenueQueueB.size() > 10) {
            delegate.revenueQueueB.removeFirst();
        }
        delegate.revenueQueueB.addLast(d);
        if (delegate.revenueQueueC == null) {
            delegate.revenueQueueC = new LinkedList<>();
        }
        if (delegate.revenueQueueC.size() > 10) {
            delegate.revenueQueueC.removeFirst();
        }
        delegate.revenueQueueC.addLast(d);
        // scheduleReset compares this value with AdManager.rewardPriceAlt from the MAX listener.
        AdManager.maxPrice = d;
    }

    /**
     * Zeroes the MAX failure counters, so the next failure waits 2 seconds again. Then it reloads
     * the banner on whichever side delegateActive selects and re-requests interstitials and
     * rewarded ads through the routing above.
     */
    public final void resetFailures(boolean z) {
        this.interstitialFailures = 0;
        this.bannerFailures = 0;
        this.rewardedFailures = 0;
        if (this.delegateActive) {
            loadBanner(z);
        } else {
            // The delegate's own counter is cleared only when the delegate owns the banner.
            this.delegate.failedLoadCount = 0;
            this.delegate.loadBanner(z);
        }
        enableRewardedAds(z);
        scheduleResume(z);
    }
}

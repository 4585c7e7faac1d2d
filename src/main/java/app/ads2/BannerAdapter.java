/*
 * Manages an AdMob banner inside the launcher's RelativeLayout and sends interstitial and rewarded
 * requests to shared manager singletons. The constructor binds those singletons to the current
 * launcher. The overridden AdSettings methods then post tasks onto the UI thread of each manager's
 * activity. updateBanner reads the ads-free, banner-enabled and adaptive settings, then rebuilds,
 * detaches or reattaches the view, and it always finishes by calling loadBanner. loadState and
 * failedLoadCount are shared between loadBanner and the AdListener callbacks, which retry failed
 * loads with exponential back-off.
 */
package app.ads2;

import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ads.admob.InterstitialAdManager;
import app.ads.admob.InterstitialLoader;
import app.ads.admob.InterstitialShowTask;
import app.ads.admob.PaidEventListener;
import app.ads.admob.RewardedAdManager;
import app.ads.admob.RewardedLoadTask;
import app.ads.admob.RewardedShowTask;
import app.ads.admob.PaidEventListener.StaticAdInfo;
import app.game.runnables.AppUtils;
import app.core.GameApp;
import game.tasks.RetentionTracker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;

import java.util.Deque;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BannerAdapter extends AppUtils.AdSettings {
    public static final String BANNER_ID_ADAPTIVE = "ca-app-pub-0000000000000000/0000000001";
    public static final String BANNER_ID_SMART = "ca-app-pub-0000000000000000/0000000002";

    public AndroidLauncher launcher;
    public AdView adView;
    public AdSize adSize;

    public RelativeLayout container;

    /**
     * Height in dp. It starts at the standard 50 and is replaced by the chosen AdSize height; the
     * layout listener converts it to pixels to pin the banner to the bottom.
     */
    public float bannerHeight = 50f;

    /**
     * Caps the back-off exponent, so retry delays grow 2, 4, 8 ... seconds and stop at 2^6 = 64
     * seconds.
     */
    private static final int MAX_BANNER_RETRY_ATTEMPTS = 6;

    /**
     * Consecutive load failures; onAdLoaded resets it to 0.
     */
    public int failedLoadCount;

    public int loadState = 2; // 0->loading,1->loaded, 2 not loaded
    public Deque<Double> revenueQueueA;
    public Deque<Double> revenueQueueB;
    public Deque<Double> revenueQueueC;
    /**
     * Shared with the PaidEventListener, so paid events carry the unit id and, after a load, the
     * mediation adapter class name.
     */
    public StaticAdInfo paidInfo;
    /** The banner view is attached when created. */
    public boolean visibleState = true;

    public BannerAdapter(AndroidLauncher launcher, RelativeLayout container) {
        super();
        this.launcher = launcher;

        this.container = container;

        // bind the shared ad managers to this launcher
        synchronized (InterstitialAdManager.class) {
            // Locking on the class stops two constructors from both creating a manager. An
            // existing manager is kept and only pointed at the new launcher.
            InterstitialAdManager manager = InterstitialAdManager.shared;
            if (manager == null) {
                InterstitialAdManager.shared = new InterstitialAdManager(launcher);
            } else {
                manager.activity = launcher;
            }
        }
        synchronized (RewardedAdManager.class) {
            RewardedAdManager manager = RewardedAdManager.instance;
            if (manager == null) {
                RewardedAdManager.instance = new RewardedAdManager(launcher);
            } else {
                manager.activity = launcher;
            }
        }
    }

    /**
     * Posts InterstitialLoader with the flag to the UI thread of the shared manager's activity;
     * the manager exists only after a BannerAdapter has been constructed.
     */
    @Override
    public void enableRewardedAds(boolean enable) {
        InterstitialAdManager manager = InterstitialAdManager.shared;
        manager.activity.runOnUiThread(new InterstitialLoader(manager, enable));
    }

    @Override
    public void scheduleResume(boolean restore) {
        RewardedAdManager manager = RewardedAdManager.instance;
        manager.activity.runOnUiThread(new RewardedLoadTask(manager, restore));
    }

    /**
     * Views may only be changed on the UI thread, so visibility goes through
     * AdMobBannerVisibilityTask there.
     */
    @Override
    public void setAdsEnabled(final boolean enabled) {
        launcher.runOnUiThread(new AdMobBannerVisibilityTask(this, enabled));
    }


    @Override
    public void resetAds() {
        InterstitialAdManager manager = InterstitialAdManager.shared;
        manager.activity.runOnUiThread(new InterstitialShowTask(manager));
    }

    @Override
    public void scheduleReset() {
        RewardedAdManager manager = RewardedAdManager.instance;
        manager.activity.runOnUiThread(new RewardedShowTask(manager));
    }

    /**
     * restore is passed on to loadBanner, where true forces a new request even while one is in
     * progress.
     */
    public void updateBanner(final boolean restore) {
        boolean isAdaptive = GameApp.getSettings().adaptiveBannerFlag;
        // A rebuild is needed when no view exists or the size disagrees with the adaptive flag.
        // For example, adSize is BANNER but adaptive is now on, or an adaptive size is set but
        // adaptive is now off.
        boolean resetAd =
                (adSize != null
                        && ((adSize == AdSize.BANNER && isAdaptive)
                        || (adSize != AdSize.BANNER && !isAdaptive))
                )
                        || adView == null;

        if (resetAd && !GameApp.getSettings().adsFree &&
                GameApp.getSettings().bannerEnabled) {
            // The old view is detached and destroyed before replacement, so it does not stay in
            // the container next to the new one.
            if (adView != null) {
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup)
                    ((ViewGroup) (adView.getParent())).removeView(adView);
                adView.destroy();
            }

            adView = new AdView(launcher);

            // The adaptive size uses the screen width in dp from getAdWidth; whichever size is
            // chosen supplies bannerHeight.
            adSize = GameApp.getSettings().adaptiveBannerFlag
                    ? AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(launcher, getAdWidth())
                    : AdSize.BANNER;
            bannerHeight = adSize.getHeight();

            // A fresh view has no ad yet, so the final loadBanner call requests one even with
            // restore false.
            loadState = 2;

            adView.setAdSize(adSize);

            boolean isHuaB = Build.MANUFACTURER.toLowerCase(Locale.getDefault()).equals("huawei")
                    && Build.VERSION.SDK_INT == 28;

            boolean isA12B = Build.VERSION.SDK_INT == 27;

            if (isHuaB){
                // software rendering for the banner on Huawei devices with API 28
                adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // API 27 devices use the second unit id; all other devices use the first.
            final String bid = isA12B
                    ? BANNER_ID_SMART : BANNER_ID_ADAPTIVE;

            adView.setAdUnitId(bid);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            // The banner is anchored bottom-centre in the container.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            adView.setLayoutParams(layoutParams);


            Gdx.app.log("MaxAdmobAdapter", "creating admob banner");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // The click count is stored and flushed before it is read back, so the tracked
                    // value includes this click.
                    Preferences prefs = GameApp.getSettings().prefs;
                    prefs.putInteger("interstitial.click", prefs.getInteger("interstitial.click", 0) + 1).flush();
                    int clickCount = GameApp.getSettings().prefs.getInteger("interstitial.click", 0);
                    GameApp.instance.trackEvent("velnedex_ad_click", clickCount);

                    // log conversion
                    for (int cvia = 0; cvia < RetentionTracker.milestoneDays.length; cvia++) {
                        // At most one milestone is recorded per click: the first entry in
                        // milestoneDays that the count has reached and whose conversion flag is
                        // not set. The break stops checking the rest until the next click.
                        int milestone = RetentionTracker.milestoneDays[cvia];
                        if (clickCount >= milestone && !GameApp.getSettings().getFlag("conversion_ad_click_" + milestone)) {
                            RetentionTracker.recordMilestone(milestone, "conversion_ad_click_");
                            break;
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    loadState = 2;
                    Gdx.app.log("MaxAdmobAdapter", "banner failed to load: " + loadAdError.getMessage());
                    failedLoadCount++;
                    // The delay is 2^min(6, failures) seconds: the first failure waits 2 s, the
                    // third 8 s, the sixth and later 64 s.
                    long delayMillis =
                            TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(MAX_BANNER_RETRY_ATTEMPTS, failedLoadCount)));

                    // A Handler built with no looper uses the calling thread's looper. The retry
                    // calls loadBanner(false), which requests again because loadState was just set
                    // to 2.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadBanner(false);
                        }
                    }, delayMillis);
                }

                @Override
                public void onAdLoaded() {
                    loadState = 1;
                    // Clearing the count means the next failure restarts back-off at 2 s.
                    failedLoadCount = 0;
                    Gdx.app.log("MaxAdmobAdapter", "banner loaded");
                    if (null != adView) {
                        // Keeps the banner drawn above the container's other children.
                        adView.bringToFront();


                        try{
                        // Errors while reading the response info are only recorded and do not
                        // escape onAdLoaded.
                        paidInfo.adUnitId = bid;
                        paidInfo.networkName = adView.getResponseInfo().getMediationAdapterClassName();                }
                       catch (Exception e){
                           FirebaseCrashlytics.getInstance()
                                   .recordException(e);
                       }
                    }

                }
            });

            // Each rebuilt view gets a new info object, and the listener above writes to whichever
            // paidInfo is current when it fires.
            paidInfo = new StaticAdInfo();
            paidInfo.adUnitId = bid;

            adView.setOnPaidEventListener(new PaidEventListener("Banner_admob", paidInfo));
            // Unless the unfix flag is set, every layout pass pushes the banner down when its top
            // is above the screen height minus bannerHeight in pixels. Example: at 2000 px height,
            // 50 dp and density 3, newTop is 1850, so a banner laid out at top 1700 is moved to
            // span 1850 to 1850 plus its own height.
            if (!GameApp.getSettings().getFlag("flag.banner.pos.unfix"))
                adView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    int parentHeight = Gdx.graphics.getHeight();
                    final float actualHeight = bottom - top;
                    int newTop = parentHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bannerHeight, Resources.getSystem().getDisplayMetrics());
                    if (top < newTop) {
                        adView.layout(left, newTop, right, (int) actualHeight + newTop);
                    }
                });

            // After attaching, visibleState and adsEnabled mark the banner as shown.
            container.addView(adView);
            visibleState = true;
            this.adsEnabled = true;

        } else if ((GameApp.getSettings().adsFree ||
                !GameApp.getSettings().bannerEnabled) && (adView != null)) {
            // When ads are off, the view is detached but kept, so re-enabling reattaches it in the
            // next branch without a rebuild.
            if (adView != null) {
                // Remove the AdView from its parent if it exists
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                    this.adsEnabled = false;
                }
            }
        } else if (adView != null && !GameApp.getSettings().adsFree &&
                GameApp.getSettings().bannerEnabled) {

            // Reattaches only when detached, since adding a view that already has a parent throws.
            if (adView.getParent() == null) {
                container.addView(adView);
                this.adsEnabled = false;
            }

        }

        // This call runs in every case; loadBanner itself returns early when there is no view or
        // banners are off.
        loadBanner(restore);
    }

    /**
     * Returns the width in dp, pixels divided by density. For example, 1080 px at density 2.625
     * gives 411.
     */
    private int getAdWidth() {
        Display display = launcher.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        return (int) (widthPixels / density);
    }

    /**
     * Without restore, this requests only when nothing is loaded, or when the state says loading
     * but the view reports no load in progress; a loaded banner (state 1) is left alone. With
     * restore, it always requests while banners are allowed.
     */
    public void loadBanner(boolean restore) {
        if (null == adView) return;

        if (!GameApp.getSettings().adsFree && GameApp.getSettings().bannerEnabled) {

            if (!restore) {
                if ((loadState == 2) || (loadState == 0 && !adView.isLoading())) {
                    adView.loadAd(new AdRequest.Builder().build());
                    loadState = 0;
                }
            } else {
                adView.loadAd(new AdRequest.Builder().build());
                loadState = 0;
            }
        }
    }


}

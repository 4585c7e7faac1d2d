/*
 * Sets up FallbackAdManager's ads. It marks the delegate active and both primary preferences on,
 * attaches a BannerAdapter for the given layout, and then initializes the SDKs. If any of the
 * three flags is set, AppLovin is started with MAX mediation and the banner is created or updated.
 * Otherwise AdMob is initialized and a MaxStateListener is registered for connectivity changes.
 */
package app.ads2;

import android.widget.RelativeLayout;

import app.network.ConnectivityReceiver;

import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.Gdx;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;

import java.util.Locale;
import java.util.Objects;

public final class AdInitTask implements Runnable {
    public final RelativeLayout bannerView;
    public final FallbackAdManager controller;
    public final AndroidLauncher activity;

    public AdInitTask(FallbackAdManager controller, AndroidLauncher activity, RelativeLayout bannerView) {
        this.controller = controller;
        this.activity = activity;
        this.bannerView = bannerView;
    }

    @Override
    public final void run() {
        FallbackAdManager controller = this.controller;
        AndroidLauncher activity = this.activity;
        RelativeLayout bannerView = this.bannerView;
        Objects.requireNonNull(controller);

        Locale.getDefault().getCountry().toLowerCase(Locale.US);

        // These flags are set before the branch test below, and together they decide which SDK
        // starts and how the banner is handled.
        controller.delegateActive = true;

        controller.preferPrimaryInterstitial = true;
        controller.preferPrimaryRewarded = true;
        controller.delegate = new BannerAdapter(activity, bannerView);
        // bannerPrimary copies the activity's active flag; the connectivity listeners set it back
        // to true on reconnect.
        controller.bannerPrimary = activity.active;

        try {
            if (controller.delegateActive || controller.preferPrimaryInterstitial || controller.preferPrimaryRewarded) {
                Gdx.app.log(FallbackAdManager.TAG2, "max init");
                // An empty data-processing options array is set on the com.facebook.ads AdSettings
                // before MAX starts.
                AdSettings.setDataProcessingOptions(new String[0]);
                AppLovinSdk.getInstance(activity).setMediationProvider("max");
                AppLovinSdk.initializeSdk(activity, new SdkInitListener(controller, activity));
                // Set as soon as initialization starts; SdkInitListener sets it again and resets
                // failures when the SDK reports completion.
                controller.sdkInitialized = true;
                if (controller.delegateActive) {
                    // An active delegate gets a newly created banner; otherwise the BannerAdapter
                    // only updates its own.
                    controller.createBanner(true);
                } else {
                    controller.delegate.updateBanner(false);
                }

                controller.resetFailures(false);

            } else {
                Gdx.app.log(FallbackAdManager.TAG2, "admob init");

                MobileAds.initialize(activity);
                controller.sdkInitialized = true;
                controller.delegate.updateBanner(false);

                controller.resetFailures(false);

                // In this branch the listener is registered here, while in the MAX branch
                // SdkInitListener registers its own after init.
                MaxStateListener networkListener = new MaxStateListener(controller);

                ConnectivityReceiver connectivityReceiver = activity.connectivityReceiver;
                if (connectivityReceiver != null) {
                    connectivityReceiver.listeners.add(networkListener);
                }
            }
        } catch (Exception e) {
            // Any init failure is recorded and swallowed, and flags already set stay as they are.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}

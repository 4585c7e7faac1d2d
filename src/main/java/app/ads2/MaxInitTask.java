/*
 * Starts AppLovin with MAX mediation and passes SdkInitListener2 for the completion. It then
 * creates the banner, calls enableRewardedAds and scheduleResume right away, without waiting for
 * that callback.
 */
package app.ads2;

import com.applovin.sdk.AppLovinSdk;
import com.zentafen.three.game.AndroidLauncher;

import java.util.Objects;

public final class MaxInitTask implements Runnable {
    public final MaxAdManager owner;
    public final AndroidLauncher launcher;

    public MaxInitTask(MaxAdManager owner, AndroidLauncher launcher) {
        this.owner = owner;
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        MaxAdManager controller = this.owner;
        AndroidLauncher launcher = this.launcher;
        Objects.requireNonNull(controller);
        AppLovinSdk.getInstance(launcher).setMediationProvider("max");
        AppLovinSdk.initializeSdk(launcher, new SdkInitListener2(controller));
        controller.createBanner(true);
        controller.enableRewardedAds(false);
        controller.scheduleResume(false);
    }
}

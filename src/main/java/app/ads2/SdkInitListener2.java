/*
 * Once AppLovin finishes initializing, marks the shared MaxAdManager's SDK as ready, then asks for
 * the banner load and the interstitial and rewarded requests.
 */
package app.ads2;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class SdkInitListener2 implements AppLovinSdk.SdkInitializationListener {
    public final MaxAdManager shared;

    public SdkInitListener2(MaxAdManager maxAdManager) {
        this.shared = maxAdManager;
    }

    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        // Set first, because loadBanner skips every load while it is false.
        this.shared.sdkInitialized = true;
        this.shared.loadBanner(false);
        this.shared.enableRewardedAds(false);
        this.shared.scheduleResume(false);
    }
}

/*
 * Finishes AppLovin setup for FallbackAdManager when the SDK reports completion. It marks the SDK
 * initialized and resets failures. It then registers a connectivity listener that sets
 * bannerPrimary back and resets failures again when the network returns.
 */
package app.ads2;

import app.network.ConnectivityReceiver;
import app.network.NetworkListener;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.zentafen.three.game.AndroidLauncher;

public class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public final FallbackAdManager controller;
    public final AndroidLauncher launcher;

    public SdkInitListener(FallbackAdManager controller, AndroidLauncher launcher) {
        this.controller = controller;
        this.launcher = launcher;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        FallbackAdManager controller = this.controller;
        controller.sdkInitialized = true;
        controller.resetFailures(false);
        AndroidLauncher activity = this.launcher;
        NetworkListener network = new NetworkListener() {
            @Override
            public void onNetworkChanged(int networkType) {
                // Network types 1 and 2 count as connected, and any other type is ignored.
                boolean connected = networkType == 1 || networkType == 2;

                FallbackAdManager controller = SdkInitListener.this.controller;

                // Acts only on a change to connected: with bannerPrimary false, type 1 sets it
                // true, and when it is already true nothing happens.
                if (controller.bannerPrimary != connected && connected) {
                    controller.bannerPrimary = true;
                    controller.resetFailures(false);
                }
            }
        };

        ConnectivityReceiver connectivityReceiver = activity.connectivityReceiver;
        // If the activity has no receiver, no listener is registered and reconnects go unnoticed.
        if (connectivityReceiver != null) {
            connectivityReceiver.listeners.add(network);
        }
    }
}

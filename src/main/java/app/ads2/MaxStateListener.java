/*
 * Watches connectivity. When network type 1 or 2 is reported while bannerPrimary is false, it sets
 * bannerPrimary to true and resets failures. Other types, and reports while it is already true,
 * change nothing.
 */
package app.ads2;

import app.network.NetworkListener;

public class MaxStateListener implements NetworkListener {
    public final FallbackAdManager controller;

    public MaxStateListener(FallbackAdManager controller) {
        this.controller = controller;
    }

    @Override
    public void onNetworkChanged(int networkType) {
        boolean connected = networkType == 1 || networkType == 2;

        FallbackAdManager controller = this.controller;

        if (controller.bannerPrimary != connected && connected) {
            controller.bannerPrimary = true;
            controller.resetFailures(false);
        }
    }
}

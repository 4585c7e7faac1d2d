/*
 * Switches the banner source when the request differs from delegateActive. True destroys the
 * adapter's AdMob view on the UI thread and creates the controller's banner. False removes the
 * controller's MAX banner and has the adapter update its own. A repeated request does nothing.
 */
package app.ads2;

public final class AdStateChangeTask implements Runnable {
    public final boolean visible;
    public final FallbackAdManager controller;

    public AdStateChangeTask(FallbackAdManager controller, boolean visible) {
        this.controller = controller;
        this.visible = visible;
    }

    @Override
    public final void run() {
        FallbackAdManager controller = this.controller;
        boolean visible = this.visible;

        if (controller.delegateActive != visible) {
            if (visible) {
                BannerAdapter delegate = controller.delegate;
                delegate.launcher.runOnUiThread(new AdMobBannerDestroyTask(delegate));
                controller.createBanner(true);
            } else {
                controller.launcher.runOnUiThread(new MaxBannerRemoveTask(controller));
                controller.delegate.updateBanner(true);
            }

            controller.delegateActive = visible;
        }
    }
}

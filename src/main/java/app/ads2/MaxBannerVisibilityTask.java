/*
 * Shows or hides the MAX banner through View visibility. Auto-refresh starts when the banner is
 * shown and stops when it is hidden, so a hidden banner does not keep refreshing.
 */
package app.ads2;

import android.view.View;

public final class MaxBannerVisibilityTask implements Runnable {
    public final boolean visible;
    public final MaxAdManager owner;

    public MaxBannerVisibilityTask(MaxAdManager owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void run() {
        MaxAdManager controller = this.owner;
        boolean visible = this.visible;

        if (controller.bannerView != null) {
            // Only a change from bannerVisible touches the view, but the flag is updated whenever
            // a banner exists.
            if (visible != controller.bannerVisible) {
                if (visible) {
                    controller.bannerView.setVisibility(View.VISIBLE);
                    controller.bannerView.startAutoRefresh();
                } else {
                    controller.bannerView.setVisibility(View.GONE);
                    controller.bannerView.stopAutoRefresh();
                }
            }

            controller.bannerVisible = visible;
        }
    }
}

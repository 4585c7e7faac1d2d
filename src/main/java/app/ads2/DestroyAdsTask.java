/*
 * Tears down the MAX ad objects the manager holds. The banner is hidden, stopped from refreshing,
 * destroyed, detached and cleared, and the rewarded and interstitial ads are destroyed.
 */
package app.ads2;

import android.view.View;
import android.view.ViewGroup;

public final class DestroyAdsTask implements Runnable {

    public final MaxAdManager owner;

    public DestroyAdsTask(MaxAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MaxAdManager controller = owner;
        if (controller.bannerView != null) {
            controller.bannerView.setVisibility(View.GONE);
            controller.bannerView.stopAutoRefresh();
            controller.bannerView.destroy();
            if (controller.bannerView.getParent() != null && controller.bannerView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) controller.bannerView.getParent();
                parent.removeView(controller.bannerView);
            }

            controller.bannerView = null;
        }

        if (controller.rewardedAd != null) {
            // The rewarded and interstitial fields stay set after destroy, and the load tasks
            // create new objects only when those fields are null.
            controller.rewardedAd.destroy();
        }
        if (controller.interstitialAd != null) {
            controller.interstitialAd.destroy();
        }
    }
}

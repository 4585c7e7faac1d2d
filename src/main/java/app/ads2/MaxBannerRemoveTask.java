/*
 * Removes the MAX banner for AdStateChangeTask: it logs, hides it, stops auto-refresh, destroys
 * it, detaches it from its parent ViewGroup and clears bannerView. Unlike DestroyAdsTask it leaves
 * the full-screen ads alone, and with no banner it does nothing.
 */
package app.ads2;

import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;

public final class MaxBannerRemoveTask implements Runnable {
    public final MaxAdManager owner;

    public MaxBannerRemoveTask(MaxAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MaxAdManager controller = this.owner;

        if (controller.bannerView != null) {
            Gdx.app.log(MaxAdManager.TAG, "removing max banner");
            controller.bannerView.setVisibility(View.GONE);
            controller.bannerView.stopAutoRefresh();
            controller.bannerView.destroy();
            if (controller.bannerView.getParent() != null && controller.bannerView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) controller.bannerView.getParent();
                parent.removeView(controller.bannerView);
            }

            // With the field cleared, MaxBannerVisibilityTask does nothing until a new banner is
            // created.
            controller.bannerView = null;
        }
    }
}

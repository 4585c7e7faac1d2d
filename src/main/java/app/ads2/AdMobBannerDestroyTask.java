/*
 * Destroys the adapter's AdMob banner view, detaches it from any parent ViewGroup and clears the
 * reference so later visibility tasks skip it. It does nothing if there is no view.
 */
package app.ads2;

import android.view.ViewGroup;

public final class AdMobBannerDestroyTask implements Runnable {
    public final BannerAdapter owner;

    public AdMobBannerDestroyTask(BannerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        if (owner.adView != null) {
            owner.adView.destroy();

            // The reference is still held after destroy, which lets the view be removed from its
            // parent.
            if (owner.adView.getParent() != null && owner.adView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) owner.adView.getParent();
                parent.removeView(owner.adView);
            }

            owner.adView = null;
        }
    }
}

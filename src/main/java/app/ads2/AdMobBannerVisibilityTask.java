/*
 * Shows or hides the adapter's AdMob banner by attaching it to or detaching it from the container,
 * and records the last request in visibleState.
 */
package app.ads2;

import android.view.ViewGroup;

public final class AdMobBannerVisibilityTask implements Runnable {
    public final boolean visible;
    public final BannerAdapter owner;

    public AdMobBannerVisibilityTask(BannerAdapter owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void run() {
        BannerAdapter adapter = this.owner;
        boolean visible = this.visible;

        if (adapter.adView != null) {
            // Only a change from the recorded state touches the view hierarchy, so repeating the
            // same request does nothing.
            if (visible != adapter.visibleState) {
                if (visible) {
                    // The parent check avoids adding a view that is already attached, which
                    // Android rejects.
                    if (adapter.adView.getParent() == null) {
                        adapter.container.addView(adapter.adView);
                    }

                } else {
                    if (adapter.adView.getParent() != null && adapter.adView.getParent() instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup) adapter.adView.getParent();
                        parent.removeView(adapter.adView);
                    }
                }
            }

            // Recorded even when unchanged; with no adView nothing is recorded.
            adapter.visibleState = visible;
        }
    }
}

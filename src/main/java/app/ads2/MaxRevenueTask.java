/*
 * Converts a MAX ad's revenue to micros, truncated by the long cast, and records it in USD; for
 * example 1.5 becomes 1500000.
 */
package app.ads2;

import app.core.GameApp;

import com.applovin.mediation.MaxAd;

public final class MaxRevenueTask implements Runnable {
    public final MaxAd revenueAd;

    public MaxRevenueTask(MaxAd revenueAd) {
        this.revenueAd = revenueAd;
    }

    @Override
    public final void run() {
        MaxAd revenueAd = this.revenueAd;
        GameApp.getSettings().trackAdRevenue((long) (revenueAd.getRevenue() * 1000000), "USD");
    }
}

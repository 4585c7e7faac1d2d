/*
 * Carries one paid event's micros, possibly overridden, and its currency to the game's settings.
 * PaidEventListener posts it to the libGDX render thread.
 */
package app.ads.admob;

import app.core.GameApp;

import com.google.android.gms.ads.AdValue;

public final class PaidEventTask implements Runnable {
    public final long valueMicros;
    public final AdValue adValue;

    public PaidEventTask(long valueMicros, AdValue adValue) {
        this.valueMicros = valueMicros;
        this.adValue = adValue;
    }

    @Override
    public final void run() {
        long valueMicros = this.valueMicros;
        AdValue adValue = this.adValue;
        GameApp.getSettings().trackAdRevenue(valueMicros, adValue.getCurrencyCode());
    }
}

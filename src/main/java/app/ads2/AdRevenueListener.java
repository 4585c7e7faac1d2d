/*
 * Forwards each paid-revenue callback from an AppLovin MAX ad to several reporting sinks: a libGDX
 * game-thread task, Firebase, the app's Analytics wrapper, VANSystem and Adjust, each given the
 * revenue in USD. The game-thread post runs before and outside the try block, so it happens even
 * if later reporting throws. Any exception from the reporting calls is sent to Crashlytics instead
 * of reaching the caller.
 */
package app.ads2;

import android.os.Bundle;
import android.util.Log;

import app.game.Analytics;
import support.Bundle2;
import c.g.a.a.d1.loading.InfoProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.badlogic.gdx.Gdx;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velnedex.vanEvents.VANSystem;
import com.velnedex.vanEvents.VANUtils;

public class AdRevenueListener implements MaxAdRevenueListener {
    public AdRevenueListener() {
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

        // Gdx.app is null until the libGDX application exists; posting hands MaxRevenueTask to the
        // render thread instead of running it on the calling thread.
        if (Gdx.app != null) {
            Gdx.app.postRunnable(new MaxRevenueTask(ad));

        }

        try {

            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", "appLovin");
            bundle.putString("ad_source", ad.getNetworkName());
            bundle.putString("ad_format", ad.getFormat().getDisplayName());
            bundle.putString("ad_unit_name", ad.getAdUnitId());
            bundle.putDouble("value", ad.getRevenue());
            bundle.putString("currency", "USD");
            // Firebase reads these ad_impression parameters (ad_platform, ad_source, ad_format,
            // value, currency) for ad revenue reporting.
            Analytics.getInstance2().firebase.logEvent("ad_impression", bundle);

            Bundle bundleFirebase2 = new Bundle();
            bundleFirebase2.putString("ad_format", ad.getFormat().getDisplayName());
            Analytics.getInstance2().logEventWithValue("ad_paid_event", bundleFirebase2,
                    ad.getRevenue(), "USD");

            Bundle2 bundle2 = Bundle2.obtain();
            bundle2.put("adunit_id", ad.getAdUnitId());
            // A null placement is sent as "undisclosed", so this key always has a value.
            bundle2.put("adunit_name", (null == ad.getPlacement()) ? "undisclosed" : ad.getPlacement());
            bundle2.put("adunit_format", ad.getFormat().getDisplayName());
            bundle2.put("currency", "USD");
            bundle2.put("publisher_revenue", ad.getRevenue());
            bundle2.put("network_name", ad.getNetworkName());
            bundle2.put("network_placement_id", ad.getNetworkPlacement());
            bundle2.put("precision", VANUtils.getPrecisionType(0));
            bundle2.put("app_version", InfoProvider.getAppVersion());

            VANSystem.getInstance().trackEvent("ad_revenue", bundle2);

            Log.d("MaxPaidListener", "ad paid: " + ad.getNetworkName()
                    + " ,format: " + ad.getFormat().getDisplayName()
            + " ,rev: " + ad.getRevenue());

            // The source string names MAX as the mediation SDK; network, placement and unit all
            // come from the same MaxAd.
            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
            adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
            adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
            adjustAdRevenue.setAdRevenuePlacement(ad.getNetworkPlacement());
            adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
            Adjust.trackAdRevenue(adjustAdRevenue);
        } catch (Exception e) {
            // Only recorded: an exception in an early sink skips the remaining sinks for this ad,
            // but the callback still returns normally.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

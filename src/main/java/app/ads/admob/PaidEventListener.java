/*
 * Receives AdMob paid events and sends each accepted one to several revenue trackers: the game's
 * settings on the libGDX thread, an analytics event, a VANSystem ad_revenue event and Adjust.
 * AdInfo supplies the network name and ad unit id at event time, so the owner can fill them in
 * after the listener is built. A static table can replace the reported micros for a given
 * mediation network and format before anything is recorded. Exceptions go to Crashlytics and are
 * not thrown back into the ads SDK.
 */
package app.ads.admob;

import android.os.Bundle;
import android.util.Log;

import c.g.a.a.d1.loading.InfoProvider;
import app.game.Analytics;
import app.game.runnables.AppUtils;
import app.ads2.FallbackAdManager;
import support.Bundle2;
import app.experiment.ExperimentHandler;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velnedex.vanEvents.VANSystem;
import com.velnedex.vanEvents.VANUtils;

import java.util.HashMap;
import java.util.Map;

public class PaidEventListener implements OnPaidEventListener {

    /**
     * Keys have the form mediation_adapter_<network>_<format>, with dots in the network name
     * turned into underscores. Values are in micros and are shared by every instance.
     */
    public static Map<String, Long> overridePrices = new HashMap<>();
    public String adFormat;
    public AdInfo adInfo;

    public String adUnitId;

    /**
     * Queried on each event, so values the owner sets after construction are still reported.
     */
    public interface AdInfo {
        String getNetworkName();

        String getAdUnitId();
    }

    public static class StaticAdInfo implements AdInfo {

        public String networkName;
        public String adUnitId;

        @Override
        public String getNetworkName() {
            return networkName;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }
    }

    public PaidEventListener(String adFormat, AdInfo adInfo) {
        this.adInfo = adInfo;
        this.adFormat = adFormat;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {

        try {

            // Events of unknown precision are dropped before any tracker sees them.
            if (adValue.getPrecisionType() == AdValue.PrecisionType.UNKNOWN) {
                return;
            }

            boolean isApplovinVsAdmob = ExperimentHandler.getInstance().getParam("is_applovin_vs_admob", Boolean.FALSE);

            // This experiment branch records the raw micros, before any override, on
            // FallbackAdManager. It relies on AppUtils.getSettings() being a FallbackAdManager; if
            // the cast fails, the outer catch records it and the event ends.
            if (isApplovinVsAdmob) {
                long valueMicros = adValue.getValueMicros();

                // Micros to currency units: 1500000 becomes 1.5.
                double rev = ((double) valueMicros) / 1000000.0;

                if (adFormat == "Interstitial_admob") {
                    ((FallbackAdManager) AppUtils.getSettings()).recordInterstitialRevenue(rev);
                } else if (adFormat == "Rewarded_admob") {
                    ((FallbackAdManager) AppUtils.getSettings()).recordRewardedRevenue(rev);
                }

            }

            long valueMicros = adValue.getValueMicros();

            if (adInfo != null && overridePrices.size() > 0) {

                // Example: network a.b.Adapter with format Rewarded_admob gives the key
                // mediation_adapter_a_b_Adapter_Rewarded_admob.
                String networkName = adInfo.getNetworkName() != null ? adInfo.getNetworkName().replace('.', '_') : null;

                if (networkName != null && adFormat != null) {
                    String priceKey = "mediation_adapter_" + networkName + "_" + adFormat;

                    if (overridePrices.containsKey(priceKey)) {
                        long overrideValue = overridePrices.get(priceKey);
                        Log.d("AcmePaidListener", "overriding price, was: " + adValue.getValueMicros() + " to: " + overrideValue);
                        valueMicros = overrideValue;
                    }
                }
            }

            if (adInfo != null) {
                // Kept in a field for the VAN parameters below; with no adInfo the value from an
                // earlier event stays.
                adUnitId = adInfo.getAdUnitId();
            }

            // Unlike the experiment branch above, this uses the possibly overridden micros.
            double rev = ((double) valueMicros) / 1000000.0;

            Application app = Gdx.app;
            if (app != null) {
                // The game's own revenue tracking runs on the libGDX render thread and is skipped
                // when no libGDX application exists.
                app.postRunnable(new PaidEventTask(valueMicros, adValue));
            }

            // A failure here is recorded without undoing the task posted above, but trackers after
            // the failing call are skipped.
            try {

                Bundle info = new Bundle();
                info.putString("ad_format", adFormat);
                Analytics.getInstance().logEventWithValue("ad_paid_event", info, rev, adValue.getCurrencyCode());

                Bundle2 vanParams = Bundle2.obtain();

                vanParams.put("adunit_id", adUnitId);
                vanParams.put("adunit_name", adFormat);
                vanParams.put("adunit_format", adFormat);
                vanParams.put("currency", adValue.getCurrencyCode());
                vanParams.put("publisher_revenue", rev);
                // network name is cut to its last 30 characters
                String nwname = adInfo.getNetworkName();
                if (nwname != null && nwname.length() > 30)
                {
                    // Keeps the tail, so a 40-character name loses its first 10 characters.
                    nwname = nwname.substring(nwname.length() - 30);
                }
                vanParams.put("network_name", nwname);
                vanParams.put("network_placement_id", adUnitId);
                vanParams.put("precision", VANUtils.getPrecisionType(adValue.getPrecisionType()));

                vanParams.put("app_version", InfoProvider.getAppVersion());

                VANSystem.getInstance().trackEvent("ad_revenue", vanParams);

                Log.d("AcmePaidListener", "ad paid: admob" + " ,format: " + adFormat + " ,rev: " + rev + " ," + adInfo.getNetworkName());

                // Adjust gets the same revenue and currency as the analytics and VAN events.
                AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");

                adRevenue.setRevenue(rev, adValue.getCurrencyCode());

                Adjust.trackAdRevenue(adRevenue);

            } catch (
                    Exception e) {

                FirebaseCrashlytics.getInstance().recordException(e);

            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

}

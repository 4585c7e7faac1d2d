/*
 * Supplies install attribution from the Adjust SDK and caches it in a public field. Each getter
 * first calls hasAttribution, so the fetch happens on first use. While no attribution is
 * available, each getter returns an empty string.
 */
package app.game;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

public class AdjustAttributionSource implements AttributionSource {
    public AdjustAttribution attribution;

    @Override
    public boolean hasAttribution() {
        // Once a non-null attribution is cached, it is kept for good. While Adjust still returns
        // null, every call asks again, so a later call can succeed after an earlier one found
        // nothing.
        if(attribution == null) {
            attribution = Adjust.getAttribution();
        }
        return attribution != null;
    }

    @Override
    public String getCampaign() {
        hasAttribution();
        return attribution != null ? attribution.campaign : "";
    }

    @Override
    public String getAdid() {
        hasAttribution();
        return attribution != null ? attribution.adid : "";
    }

    @Override
    public String getTrackerName() {
        hasAttribution();
        return attribution != null ? attribution.trackerName : "";
    }

    @Override
    public String getCreative() {
        hasAttribution();
        return attribution != null ? attribution.creative : "";
    }

    @Override
    public String getCostAmount() {
        hasAttribution();
        // costAmount is turned into text with String.valueOf, while the other getters return their
        // field as is.
        return attribution != null ? String.valueOf(attribution.costAmount) : "";
    }

    @Override
    public String getNetwork() {
        hasAttribution();
        return attribution != null ? attribution.network : "";
    }

    @Override
    public String getTrackerToken() {
        hasAttribution();
        return attribution != null ? attribution.trackerToken : "";
    }
}

/*
 * Attribution source that never has data. Each interface method forwards to the matching
 * AttributionDefaults method, so hasAttribution is false and every getter gives an empty string.
 * Because it implements the same AttributionSource interface, callers can use it wherever
 * AdjustAttributionSource is accepted without null checks.
 */
package app.game;

public class EmptyAttribution implements AttributionSource {
    @Override
    public boolean hasAttribution() {
        return AttributionDefaults.hasAttribution(this);
    }

    @Override
    public String getCampaign() {
        return AttributionDefaults.getCampaign(this);
    }

    @Override
    public String getAdid() {
        return AttributionDefaults.getAdid(this);
    }

    @Override
    public String getTrackerName() {
        return AttributionDefaults.getTrackerName(this);
    }

    @Override
    public String getCreative() {
        return AttributionDefaults.getCreative(this);
    }

    @Override
    public String getCostAmount() {
        return AttributionDefaults.getCostAmount(this);
    }

    @Override
    public String getNetwork() {
        return AttributionDefaults.getNetwork(this);
    }

    @Override
    public String getTrackerToken() {
        return AttributionDefaults.getTrackerToken(this);
    }
}

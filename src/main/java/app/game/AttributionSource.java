package app.game;

/**
 * Install attribution as reported by the attribution SDK.
 */
public interface AttributionSource {
    boolean hasAttribution();

    String getCampaign();

    String getAdid();

    String getTrackerName();

    String getCreative();

    String getCostAmount();

    String getNetwork();

    String getTrackerToken();
}

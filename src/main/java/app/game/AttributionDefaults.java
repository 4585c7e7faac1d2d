/*
 * Static fallback values for an attribution source with no data. Every method ignores the instance
 * passed in: hasAttribution returns false and each getter returns an empty string.
 */
package app.game;

public final class AttributionDefaults {
    public static String getCampaign(AttributionSource instance) {
        return "";
    }

    public static String getAdid(AttributionSource instance) {
        return "";
    }

    public static String getTrackerName(AttributionSource instance) {
        return "";
    }

    public static String getCreative(AttributionSource instance) {
        return "";
    }

    public static String getCostAmount(AttributionSource instance) {
        return "";
    }

    public static String getNetwork(AttributionSource instance) {
        return "";
    }

    public static boolean hasAttribution(AttributionSource instance) {
        return false;
    }

    public static String getTrackerToken(AttributionSource instance) {
        return "";
    }
}

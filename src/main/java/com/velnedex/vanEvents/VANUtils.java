package com.velnedex.vanEvents;

/**
 * Helpers for VAN event fields.
 */
public class VANUtils {

    /**
     * Names the precision of an ad revenue value for the "precision" field of "ad_revenue": the
     * AdMob codes 0 unknown, 1 estimated, 2 publisher provided and 3 precise.
     */
    public static String getPrecisionType(int precision) {
        switch (precision) {
            case 1:
                return "estimated";
            case 2:
                return "publisher_provided";
            case 3:
                return "precise";
            default:
                return "unknown";
        }
    }
}

// Stand-in for AppLovin MAX's MaxAd: an ad served by the stand-in itself, which earns nothing.
package com.applovin.mediation;

public final class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    /** No placement name is ever set. */
    public String getPlacement() {
        return null;
    }

    public double getRevenue() {
        return 0.0;
    }
}

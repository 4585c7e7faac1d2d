// Stand-in for the Adjust SDK's AdjustAdRevenue: one ad impression's revenue and where it came from.
package com.adjust.sdk;

public final class AdjustAdRevenue {
    private final String source;
    private Double revenue;
    private String currency;
    private String network;
    private String placement;
    private String unit;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueNetwork(String network) {
        this.network = network;
    }

    public void setAdRevenuePlacement(String placement) {
        this.placement = placement;
    }

    public void setAdRevenueUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return source + ": " + revenue + " " + currency + ", network " + network
                + ", placement " + placement + ", unit " + unit;
    }
}

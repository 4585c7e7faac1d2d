// Stand-in for Google Play Billing's SkuDetailsParams: the product type and ids to look up.
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    private String type;
    private List<String> skusList;

    public static Builder newBuilder() {
        return new Builder();
    }

    String getType() {
        return type;
    }

    List<String> getSkusList() {
        return skusList;
    }

    public static final class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}

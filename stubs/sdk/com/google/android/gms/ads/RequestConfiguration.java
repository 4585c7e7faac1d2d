// Stand-in for Google Mobile Ads' RequestConfiguration. The code only rebuilds it unchanged, so it
// holds no settings.
package com.google.android.gms.ads;

public class RequestConfiguration {

    RequestConfiguration() {
    }

    public Builder toBuilder() {
        return new Builder();
    }

    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}

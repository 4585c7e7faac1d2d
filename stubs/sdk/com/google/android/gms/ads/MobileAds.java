// Stand-in for Google Mobile Ads' MobileAds: logs the start and keeps the request configuration.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration();

    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize (stand-in)");
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}

// Stand-in for the Adjust SDK: logs what it is given (android.util.Log, tag "Adjust"). With no
// Adjust server there is no attribution and no Adjust device id.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    private static final String TAG = "Adjust";

    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
        Log.i(TAG, "start " + config);
    }

    public static void onResume() {
        Log.d(TAG, "resume");
    }

    public static void onPause() {
        Log.d(TAG, "pause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "event " + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "ad revenue " + adRevenue);
    }

    public static AdjustAttribution getAttribution() {
        return null;
    }

    public static String getAdid() {
        return null;
    }
}

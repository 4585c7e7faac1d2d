// Stand-in for Facebook Audience Network's AdSettings: logs the data processing options.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
        Log.d("AdSettings", "data processing options " + Arrays.toString(options));
    }
}

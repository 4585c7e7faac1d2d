// Stand-in for an obfuscated myTarget internal (i5.c() gives the instance, c(Context) a start-up
// step): logs the call.
package com.my.target;

import android.content.Context;
import android.util.Log;

public final class i5 {
    private static final i5 instance = new i5();

    public static i5 c() {
        return instance;
    }

    public void c(Context context) {
        Log.d("myTarget", "i5.c");
    }
}

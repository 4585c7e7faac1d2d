// Stand-in for an obfuscated myTarget internal (m8.a(Context), a start-up step): logs the call.
package com.my.target;

import android.content.Context;
import android.util.Log;

public final class m8 {
    public static void a(Context context) {
        Log.d("myTarget", "m8.a");
    }
}

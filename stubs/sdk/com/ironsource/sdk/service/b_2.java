// Stand-in for an obfuscated ironSource internal: b_2.a(Context) gives information about the app,
// here its package name.
package com.ironsource.sdk.service;

import android.content.Context;

public final class b_2 {
    public static String a(Context context) {
        return context.getPackageName();
    }
}

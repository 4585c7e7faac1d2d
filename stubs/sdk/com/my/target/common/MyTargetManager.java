// Stand-in for myTarget's MyTargetManager (obfuscated member "a", read but unused by the code).
package com.my.target.common;

public final class MyTargetManager {
    public static int a;
}

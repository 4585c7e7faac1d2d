// Stand-in for AppLovin's AppLovinSdkConfiguration (the code reads nothing from it).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}

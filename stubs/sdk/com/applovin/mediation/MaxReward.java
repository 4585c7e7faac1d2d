// Stand-in for AppLovin MAX's MaxReward (the code reads nothing from it).
package com.applovin.mediation;

public final class MaxReward {
}

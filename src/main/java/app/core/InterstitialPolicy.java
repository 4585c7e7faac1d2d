/*
 * Decides when to show an interstitial after a level. onLevelEnd counts levels and shows one when
 * the count reaches 2 or more, when over 600000 ms (ten minutes) have passed since the last reset,
 * or, once an interstitial has been shown, on a 25% random roll. resetInterstitialTimer restarts
 * both the count and the clock.
 */
package app.core;

import com.badlogic.gdx.math.MathUtils;

public class InterstitialPolicy {
    public static float randomChance = 0.25f;
    public static int interstitialCount = 0;
    public static boolean interstitialShown = false;
    public static long lastInterstitialTime = System.currentTimeMillis();
    public static long intervalMs = 600000L;

    public static boolean flagF = false;
    public static double valueG = 0.0d;
    public static double valueH = 0.0d;
    public static double valueI = 0.0d;
    public static boolean shouldShowInterstitial() {
        boolean dice = interstitialShown && MathUtils.random() <= randomChance;
        return interstitialCount >= 2
            || System.currentTimeMillis() - lastInterstitialTime > intervalMs
            || dice;
    }

    public static void onLevelEnd() {
        interstitialCount++;
        if (shouldShowInterstitial()) {
            interstitialShown = true;
            GameApp.showInterstitial("show.interstitial");
        }
    }

    public static void resetInterstitialTimer() {
        lastInterstitialTime = System.currentTimeMillis();
        interstitialCount = 0;
        flagF = false;
        valueG = 0.0d;
    }
}

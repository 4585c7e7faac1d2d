package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads2.MaxAdManager;
import app.core.GameApp;
import app.core.InterstitialPolicy;
import app.game.AdManager;
import app.game.runnables.AppUtils;
import app.ui.menu.actions.RewardButton;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: the menu's +30 coins button plays a rewarded ad through the ad stand-in and pays the coins; interstitials come at InterstitialPolicy's pacing and leave the rewarded ad ready. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    @Test
    public void plusThirtyButtonPaysAfterTheRewardedAd() throws Exception {
        GameTestSupport.prefs().edit().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameTestSupport.freshAds();
        GameHost host = GameTestSupport.launchToMenu(100);
        assertTrue(host.waitFor(() -> GameHost.find(RewardButton.class) != null, 300));
        host.frames(30);
        RewardButton button = GameHost.find(RewardButton.class);
        host.tap(button);
        assertTrue(host.waitFor(() -> GameTestSupport.prefs().getInt("COINS_ID", -1) == 130, 120));
        assertTrue(host.waitFor(() -> GameHost.findText("130") != null, 120));
        assertFalse(button.isVisible());
    }

    @Test
    public void everySecondLevelEndShowsOneAndRewardedStaysReady() throws Exception {
        GameTestSupport.prefs().edit().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameTestSupport.freshAds();
        GameHost host = GameTestSupport.launchToMenu(100);
        InterstitialPolicy.interstitialShown = false;
        InterstitialPolicy.resetInterstitialTimer();
        MaxAdManager ads = (MaxAdManager) AppUtils.getSettings();
        host.frames(5);
        int shown = ads.interstitialCount;

        InterstitialPolicy.onLevelEnd();
        host.frames(5);
        assertEquals(shown, ads.interstitialCount);
        InterstitialPolicy.onLevelEnd();
        host.frames(5);
        assertEquals(shown + 1, ads.interstitialCount);
        assertEquals(0, InterstitialPolicy.interstitialCount);

        // A second show before the reload finished asks for a new interstitial; the rewarded ad stays ready.
        int rewardMode = AdManager.rewardMode;
        GameApp.showInterstitial("show.interstitial");
        GameApp.showInterstitial("show.interstitial");
        host.frames(5);
        assertEquals(shown + 2, ads.interstitialCount);
        assertEquals(rewardMode, AdManager.rewardMode);
        assertTrue(AdManager.isAdAllowed());
    }
}

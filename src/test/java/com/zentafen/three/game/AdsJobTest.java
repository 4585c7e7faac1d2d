package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads2.MaxAdManager;
import app.core.GameApp;
import app.core.InterstitialPolicy;
import app.game.AdManager;
import app.assets.Assets;
import app.core.RemoteConfig;
import app.levels.LevelState;
import com.badlogic.gdx.math.Vector2;
import c.g.a.a.b1.victory.VictoryScreen;
import app.game.runnables.AppUtils;
import app.ui.menu.actions.RewardButton;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's +30 coins button plays a rewarded ad through the ad stand-in and pays the coins; interstitials come at InterstitialPolicy's pacing and leave the rewarded ad ready. */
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
    public void victoryCoinsTimesFiveAfterTheRewardedAd() throws Exception {
        EndgameJobTest.standBefore(11);
        GameTestSupport.freshAds();
        // the remote config arm that puts the ad button on the victory panel
        RemoteConfig.defaults.put("replace_rewarded_and_ads_free", "on");
        GameTestSupport.prefs().edit().putBoolean("flag.victory.replace.text", true).commit();
        GameHost host = EndgameJobTest.play(11);
        LevelState.score = 1990;   // 10 points short of level 11's target, with 2 moves left
        LevelState.movesLeft = LevelState.lastLevel = 2;
        LevelPlay.swap(host, LevelPlay.findSwap((x, y) -> true));
        assertTrue(GameTestSupport.waitMillis(host, () -> GameHost.find(VictoryScreen.class) != null, 60000));
        VictoryScreen panel = GameHost.find(VictoryScreen.class);
        int earned = Assets.getCoins();
        assertTrue(earned > 0);
        assertTrue(host.waitFor(() -> panel.rewardButton.isVisible(), 300));
        // its left end: the remove-ads button, placed from the same small stats panel, covers the rest
        Vector2 end = GameHost.toScreen(panel.rewardButton, 10, 10);
        host.tap(end.x, end.y);
        assertTrue(host.waitFor(() -> Assets.getCoins() == 6 * earned, 300));
        assertFalse(panel.rewardButton.isVisible());
        RemoteConfig.defaults.put("replace_rewarded_and_ads_free", "");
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

package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ads2.MaxAdManager;
import app.game.AdManager;
import app.game.runnables.AppUtils;
import app.ui.menu.actions.RewardButton;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Interstitials come at the pacing InterstitialPolicy sets, and showing or reloading one leaves the rewarded ad ready. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialPacingTest {

    @Test
    public void everySecondLevelEndShowsOneAndRewardedStaysReady() throws Exception {
        GameTestSupport.prefs().edit().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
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

        // A second show before the reload finished asks for a new interstitial.
        GameApp.showInterstitial("show.interstitial");
        GameApp.showInterstitial("show.interstitial");
        host.frames(5);
        assertTrue(AdManager.isAdAllowed());
        assertTrue(host.waitFor(() -> GameHost.find(RewardButton.class) != null, 120));
        host.frames(30);
        host.tap(GameHost.find(RewardButton.class));
        assertTrue(host.waitFor(() -> GameTestSupport.prefs().getInt("COINS_ID", -1) == 130, 120));
    }
}

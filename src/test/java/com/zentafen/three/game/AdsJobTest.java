package com.zentafen.three.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.menu.actions.RewardButton;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: the menu's +30 coins button plays a rewarded ad through the ad stand-in and pays the coins. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    @Test
    public void plusThirtyButtonPaysAfterTheRewardedAd() throws Exception {
        GameTestSupport.prefs().edit().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToMenu(100);
        assertTrue(host.waitFor(() -> GameHost.find(RewardButton.class) != null, 300));
        host.frames(30);
        RewardButton button = GameHost.find(RewardButton.class);
        host.tap(button);
        assertTrue(host.waitFor(() -> GameTestSupport.prefs().getInt("COINS_ID", -1) == 130, 120));
        assertTrue(host.waitFor(() -> GameHost.findText("130") != null, 120));
        assertFalse(button.isVisible());
    }
}

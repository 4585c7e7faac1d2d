/*
 * Sets the last claim a day back, launches to the menu and claims through Claim x2. The test
 * expects the doubled reward: 40 or 70 coins, or 2 of another item.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import com.zentafen.three.host.GameHost;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The next day: the bonus is due again and Claim x2 (after a rewarded ad) doubles the reward. */
@RunWith(RobolectricTestRunner.class)
public class DailyBonusNextDayJobTest {

    @Test
    public void dueADayLaterAndClaimX2WatchesTheAdForDoubleReward() throws Exception {
        // Clears rewarded ads kept by an earlier test, so the ad behind Claim x2 loads fresh.
        GameTestSupport.freshAds();
        GameTestSupport.prefs().edit().putLong("LAST_REWARD_TIME", System.currentTimeMillis() - 24 * 3600_000L).commit();
        GameHost host = GameTestSupport.launchToMenu(100);
        // With the bonus due, shouldShowFadeIn is true before the claim and false once it is made.
        assertTrue(Assets.shouldShowFadeIn());
        Map<String, Integer> changed = DailyBonusJobTest.pickAndClaim(host, "Claim x2");
        assertEquals(changed.toString(), 1, changed.size());
        int gained = changed.values().iterator().next();
        assertTrue(changed.toString(), changed.containsKey("COINS_ID") ? gained == 40 || gained == 70 : gained == 2);
        assertFalse(Assets.shouldShowFadeIn());
    }
}

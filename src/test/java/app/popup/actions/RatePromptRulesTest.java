/*
 * Launches to the menu with a rate request already due, taps Rate and checks both the activity the
 * tap started and the preferences it wrote. It then resets the request level, clears the ask
 * counter and calls scheduleRateRequest twelve times. After each call it checks that the stored
 * request level has grown by the expected gap.
 */
package app.popup.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.core.GameApp;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The rate prompt: Rate opens the store page and stops the asking; each put-off waits longer than the one before. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptRulesTest {

    @Test
    public void rateOpensStoreAndStopsAskingWhilePutOffsGrow() throws Exception {
        // The request level is seeded so that the prompt shows on reaching the menu, as the next
        // wait asserts.
        GameTestSupport.prefs().edit().putInt("next.rate.request", 10).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToMenu(0);
        assertTrue(host.waitFor(() -> GameHost.find(RateAppPopup.class) != null, 120));
        host.frames(30);
        // The Rate label is found by its text, and its parent, the button holding it, receives the
        // tap.
        host.tap(GameHost.find(a -> a instanceof Label && ((Label) a).getText().toString().equals("Rate")).getParent());
        Intent store = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", store.getDataString());
        // Rating pushes the next request far out and switches the rate button off.
        assertEquals(1000001, GameTestSupport.prefs().getInt("next.rate.request", 0));
        assertFalse(GameTestSupport.prefs().getBoolean("rate.button.enabled", true));
        assertTrue(host.waitFor(() -> GameHost.find(RateAppPopup.class) == null, 120));

        // put off again and again: 5 levels for the first, then 10, 15, 20 and 25 from the 2nd, 5th, 8th and 11th
        GameTestSupport.prefs().edit().putInt("next.rate.request", 20).remove("rate.ask.count").commit();
        int[] steps = {5, 10, 10, 10, 15, 15, 15, 20, 20, 20, 25, 25};
        // Worked numbers: starting from 20, the running total goes 25, 35, 45, 55, 70, 85, 100,
        // 120 and so on, ending at 215 after the twelfth put-off.
        int next = 20;
        for (int step : steps) {
            GameApp.getSettings().scheduleRateRequest();
            next += step;
            assertEquals(next, GameTestSupport.prefs().getInt("next.rate.request", 0));
        }
        // The default of false means this passes only if scheduling wrote true back, after Rate
        // had stored false.
        assertTrue(GameTestSupport.prefs().getBoolean("rate.button.enabled", false));
    }
}

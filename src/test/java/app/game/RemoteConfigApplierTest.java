/*
 * Runs remote config through the game's config source and checks what reaches shared preferences
 * and static settings. It also checks how a stored experiment that has ended is handled at
 * startup. The first test edits the served defaults table in place, resets the source, then waits
 * until the adaptive banner flag is stored. A finally block puts back the table and the
 * interstitial chance. The second test seeds a user.exp record before a fresh start and expects
 * the enrollment to be dropped, logged, and its parameters to fall back.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import app.board.swap.MapGrid;
import app.core.InterstitialPolicy;
import app.core.RemoteConfig;
import app.experiment.ExperimentHandler;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Remote config fetched through the game's config source and applied to its settings; experiments. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigApplierTest {

    @Test
    public void fetchedValuesSetTheSettingsAndFlagsTheyCover() throws Exception {
        GameTestSupport.freshStart();
        GameHost host = GameTestSupport.launch();
        host.frames(40);
        SharedPreferences prefs = GameTestSupport.prefs();
        // served is the live defaults map, so the puts below change what the source serves; saved
        // is a copy used to put it back.
        Map<String, Object> served = RemoteConfig.defaults;
        Map<String, Object> saved = new HashMap<>(served);
        float chance = InterstitialPolicy.randomChance;
        try {
            served.put("adaptive_banner", "1");
            served.put("show_on_resume", "1");
            served.put("int_always_chance", 0.5f);
            // Half the grid's minimum speed is under the floor, so match.duration is expected to
            // stay unset.
            served.put("match_3_duration", MapGrid.minSpeed / 2);
            served.put("remote_flag_disable_exp_timer", "true");
            served.put("remote_extra_exp_speed", 0.75f);
            // After the reset the edited table is read again, and the banner flag is polled with a
            // bounded wait before the other values are checked.
            RemoteConfig.getConfigSource().reset();
            assertTrue(host.waitFor(() -> prefs.getBoolean("flag.adaptive.banner", false), 60));

            assertTrue(prefs.getBoolean("flag.show.int.resume", false));
            assertEquals(0.5f, prefs.getFloat("int.always.chance", 0), 0);
            assertEquals(0.5f, InterstitialPolicy.randomChance, 0);
            assertFalse("a match duration under the floor is ignored", prefs.contains("match.duration"));
            assertTrue(prefs.getBoolean("remote_flag_disable_exp_timer", false));
            assertEquals(0.75f, prefs.getFloat("remote_extra_exp_speed", 0), 1e-6);
            // the fallback source reads the same table, Float defaults included
            assertEquals(0.5, new RemoteConfig.DefaultConfigSource().getDouble("int_always_chance"), 1e-6);
        } finally {
            // RemoteConfig.defaults and InterstitialPolicy.randomChance are static, so they are
            // restored here or they would carry into later tests.
            served.clear();
            served.putAll(saved);
            InterstitialPolicy.randomChance = chance;
        }
    }

    @Test
    public void anEndedExperimentIsDroppedAndItsParametersFallBack() throws Exception {
        // The record names an experiment, ended_exp, that the test expects startup to treat as
        // ended.
        GameTestSupport.prefs().edit().putString("user.exp",
                "{\"experiment_name\":\"ended_exp\",\"starting_time\":1,\"ltv_exp_start\":0,\"user_variant\":1}").commit();
        GameTestSupport.freshStart();
        GameHost host = GameTestSupport.launch();
        host.frames(40);

        assertFalse(ExperimentHandler.getInstance().isEnrolled());
        assertNull(GameTestSupport.prefs().getString("user.exp", null));
        // The drop is reported as the experiment_name user property set to none, found in the
        // captured log.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("user property experiment_name=none")));
        // With no enrollment, getParam returns the default the caller passes for each key.
        assertEquals("maps", ExperimentHandler.getInstance().getParam("level_version", "maps"));
        assertEquals(95, (int) ExperimentHandler.getInstance().getParam("race_base_time", 95));
    }
}

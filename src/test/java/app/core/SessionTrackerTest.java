/*
 * Checks the launch and session counters the game keeps in shared preferences by launching the
 * game and reading the stored values back. The first test launches twice and expects init.counter
 * and session.counter to rise by one per launch, the first-session flag to drop when the activity
 * finishes, and user.id to stay the same. The second test seeds the preferences before launching,
 * then calls the tracker's pause and resume itself and moves pausedAt back to stand in for time
 * away.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch and session counters: init.counter, session.counter, first.session and the kept user id. */
@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {

    @Test
    public void eachLaunchCountsAndTheFirstSessionEndsWithTheActivity() throws Exception {
        SharedPreferences prefs = GameTestSupport.prefs();
        GameHost host = GameTestSupport.launch();
        assertEquals(1, prefs.getInt("init.counter", 0));
        assertEquals(1, prefs.getInt("session.counter", 0));
        assertTrue(prefs.getBoolean("first.session", false));
        // Read during the first run so the second launch can be checked against the same id.
        String userId = prefs.getString("user.id", null);
        host.waitFor(() -> GameApp.instance.assetsLoaded, 600);
        host.finish();
        // Finishing the activity closes the first session, so the flag is already false before the
        // second launch.
        assertFalse(prefs.getBoolean("first.session", true));

        GameTestSupport.launch();
        assertEquals(2, prefs.getInt("init.counter", 0));
        assertEquals(2, prefs.getInt("session.counter", 0));
        assertFalse(prefs.getBoolean("first.session", true));
        assertEquals(userId, prefs.getString("user.id", null));
    }

    @Test
    public void fiveMinutesAwayStartsANewSession() throws Exception {
        // A first session that a previous run never closed is closed at the next start.
        GameTestSupport.prefs().edit().putBoolean("first.session", true).putInt("session.counter", 4).commit();
        GameTestSupport.launch();
        assertFalse(GameTestSupport.prefs().getBoolean("first.session", true));
        SessionTracker tracker = GameApp.instance.sessionCounter;
        // The counter was seeded at 4 and this launch adds one, so the tracker and the stored
        // value both read 5.
        assertEquals(5, tracker.sessionCount);

        // pause records pausedAt, and moving it back 299,000 ms makes resume see 4 min 59 s away,
        // which is under the limit, so the counter stays at 5.
        tracker.pause();
        tracker.pausedAt -= 299_000;   // away 4 min 59 s
        tracker.resume();
        assertEquals(5, GameTestSupport.prefs().getInt("session.counter", 0));

        tracker.pause();
        // Moving it back 300,000 ms makes the time away at least five minutes, so resume starts a
        // new session and the counter goes from 5 to 6.
        tracker.pausedAt -= 300_000;   // away 5 min
        tracker.resume();
        assertEquals(6, GameTestSupport.prefs().getInt("session.counter", 0));
        assertEquals(6, tracker.sessionCount);
    }
}

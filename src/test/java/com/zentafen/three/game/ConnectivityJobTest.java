/*
 * Tests how the launcher turns network changes into its state, and the level's offline warning.
 * The first test switches the network through GameTestSupport.network and through real
 * CONNECTIVITY_ACTION broadcasts backed by a shadowed ConnectivityManager, reading launcher.state
 * and TaskGate.canRun. The second enrols the player in a stub experiment so that the level's
 * offline timer runs, then moves the device clock one second per frame. It expects no
 * ConnectionPopup after 10 seconds but one after 16, and the finally block restores the experiment
 * singleton.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import app.experiment.Experiment;
import app.experiment.ExperimentHandler;
import app.game.TaskGate;
import app.game.board.BoardScreen;
import app.game.board.MapScreen;
import app.ui.popup.PopupManager;
import c.g.a.a.b1.o.popup.task.ConnectionPopup;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The connectivity broadcast reaches the game's network listener; 15 s offline in a level brings the ConnectionPopup. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityJobTest {

    /**
     * Makes the Robolectric ConnectivityManager shadow report a connected network of the given
     * transport type as the active one. Broadcasts sent afterwards see that network.
     */
    private static void activeNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void broadcastsReachTheGame() throws Exception {
        GameHost host = GameTestSupport.launchToTitle();
        AndroidLauncher launcher = (AndroidLauncher) host.activity;

        GameTestSupport.network(false);
        host.frame();
        // Offline reads state 0 and blocks TaskGate. network(true) gives 1 and a mobile network
        // gives 2; these values are checked only as numbers.
        assertEquals(0, launcher.state);
        assertFalse(TaskGate.canRun());

        GameTestSupport.network(true);
        host.frame();
        assertEquals(1, launcher.state);
        assertTrue(TaskGate.canRun());

        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.frame();
        assertEquals(2, launcher.state);

        // Any other transport counts as offline; other broadcasts are not connectivity news.
        activeNetwork(ConnectivityManager.TYPE_ETHERNET);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.frame();
        // An ethernet network gives state 0, the same as offline.
        assertEquals(0, launcher.state);
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        // The receiver is called directly with an airplane-mode intent while Wi-Fi is active.
        // State stays 0, so only connectivity intents change it.
        launcher.connectivityReceiver.onReceive(launcher, new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        assertEquals(0, launcher.state);
    }

    @Test
    public void fifteenSecondsOfflineInALevelWarns() throws Exception {
        GameHost host = GameTestSupport.launchToTitle();
        // The offline timer is the "timer" experiment's; this player is enrolled in it.
        Experiment timer = new TimerExperiment();
        ExperimentHandler experiments = ExperimentHandler.getInstance();
        try {
            // Enrols the stub: it is stored under its name, made the active experiment, and
            // refresh runs before the level starts and reads its timer.
            experiments.buckets.put(timer.getName(), timer);
            experiments.activeExperiment = timer;
            experiments.refresh();
            GameTestSupport.network(true);
            GameTestSupport.tapText(host, "Play");
            assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 300));
            assertTrue(BoardScreen.current.timerEnabled);
            // Clears any popups opened on entering the level, so that a ConnectionPopup found
            // later can only come from the offline timer.
            PopupManager.getInstance().clearAll();

            GameTestSupport.network(false);
            for (int second = 0; second < 10; second++) {
                SystemClock.sleep(1000);   // the device clock moves a second between two frames
                host.frame();
            }
            // Ten seconds offline are still under the 15-second limit.
            assertNull(GameHost.find(ConnectionPopup.class));
            // Six more seconds bring the total to 16, past the limit.
            for (int second = 0; second < 6; second++) {
                SystemClock.sleep(1000);   // the device clock moves a second between two frames
                host.frame();
            }
            assertTrue(host.waitFor(() -> GameHost.findText("No connection") != null, 60));
            assertNotNull(GameHost.find(ConnectionPopup.class));
            assertTrue(BoardScreen.current.disconnectNotified);

            // Closing the warning starts the count again.
            host.frames(30);
            host.key(android.view.KeyEvent.KEYCODE_BACK);
            assertTrue(host.waitFor(() -> GameHost.find(ConnectionPopup.class) == null, 60));
            assertFalse(BoardScreen.current.disconnectNotified);
            // Closing the popup clears the notified flag and resets idleTime below 15, so a new
            // warning needs another full count.
            assertTrue(BoardScreen.current.idleTime < 15f);
        } finally {
            // Removes the stub and drops the handler singleton, so the next test builds a fresh
            // handler without this enrolment.
            experiments.buckets.removeKey(timer.getName());
            ExperimentHandler.INSTANCE = null;
        }
    }

    /** A running experiment that turns the level's offline timer on for everyone. */
    private static final class TimerExperiment implements Experiment {
        public String getName() { return "offline_timer"; }
        public float getStart() { return 0f; }
        public float getWeight() { return 1f; }
        /**
         * Every user bucket maps to variant 0.
         */
        public int getVariantIndex(float userBucket) { return 0; }
        public String getVariantLabel(int index) { return "on"; }
        @SuppressWarnings("unchecked")
        public <T> T resolveValue(String key, int variantIndex, T defaultVal) { return (T) Boolean.TRUE; }
        /**
         * Only the "timer" key is claimed, so other experiment lookups fall through to their
         * defaults.
         */
        public boolean hasKey(String key) { return key.equals("timer"); }
        public boolean isValid() { return true; }
        public boolean isRunning() { return true; }
    }
}

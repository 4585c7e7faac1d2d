package com.zentafen.three.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.host.GameHost;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the job tests: launch the activity and walk the start as a player would. */
public final class GameTestSupport {
    public static final String PREFS = "dots.factory.game";

    private GameTestSupport() {
    }

    /** The game's own preferences file, as a previous session would have left it. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static GameHost launch() throws Exception {
        // The game object is static: settings kept from an earlier test would read that test's preferences.
        // An earlier test's music task still queued would bind the settings to them again.
        app.audio.AudioManager.executor.submit(() -> { }).get();
        app.core.GameApp.instance.flagSettings = null;
        return new GameHost(AndroidLauncher.class);
    }

    /** Waits for a visible label with the given text and taps it; fails when it does not come. */
    public static void tapText(GameHost host, String text) {
        assertTrue("no \"" + text + "\" on " + GameHost.screen(), host.waitFor(() -> GameHost.findText(text) != null, 600));
        Actor label = GameHost.findText(text);
        assertNotNull(label);
        host.tap(label.getParent() != null && label.getParent().getWidth() > 0 ? label.getParent() : label);
    }

    /** Launches, accepts the age gate the first time and waits for the title's Play button. */
    public static GameHost launchToTitle() throws Exception {
        GameHost host = launch();
        host.waitFor(() -> GameHost.findText("Accept") != null || GameHost.findText("Play") != null, 600);
        if (GameHost.findText("Accept") != null) tapText(host, "Accept");
        assertTrue(host.waitFor(() -> GameHost.findText("Play") != null, 300));
        return host;
    }

    /**
     * Forgets what an earlier test's launch left in the game's singletons, as a new process would: the
     * settings store (bound to that test's prefs), the VAN analytics system (its file and endpoint) and
     * the experiment handler, and the bonus-level mode. The next launch makes its own.
     * progress.data stays, as on a device: a win's record fills the unrecorded levels before it with status-0 records,
     * which outrank a player stood by the prefs alone (last-level); stand such a player with writeProgress too.
     */
    public static void freshStart() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = com.velnedex.vanEvents.VANSystem.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.experiment.ExperimentHandler.INSTANCE = null;
        app.core.GameApp.instance.flagSettings = null;
        app.levels.LevelLoader.bonusActive = false;
    }

    /** Draws frames until the condition holds or the real time is up (for work on other threads). */
    public static boolean waitMillis(GameHost host, java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            host.frame();
            Thread.sleep(10);
        }
        return true;
    }

    /** The device's connectivity broadcast: on wifi, or no network. */
    public static void network(boolean online) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The game's progress.data as a player who passed the first levels left it: header 1, then status and stars per level. */
    public static void writeProgress(int passedLevels, int score) throws java.io.IOException {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "progress.data");
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(file))) {
            out.writeInt(1);
            for (int i = 0; i < passedLevels; i++) {
                out.write(3);
                out.writeInt(score);
            }
        }
    }

    /**
     * Forgets the ad state of an earlier test, as a new process would: the rewarded ads the ad stand-in kept per ad
     * unit, and AdManager's test mode (with it set, the next create() tears the freshly loaded ad's ready state down).
     */
    public static void freshAds() throws ReflectiveOperationException {
        java.lang.reflect.Field instances = com.applovin.mediation.ads.MaxRewardedAd.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((java.util.Map<?, ?>) instances.get(null)).clear();
        app.game.AdManager.testMode = false;
    }

    /** Launches as a player past level 10 (GameConstants.rowCount) holding the given coins, and walks Play to the menu. */
    public static GameHost launchToMenu(int coins) throws Exception {
        writeProgress(11, 3);
        prefs().edit().putInt("COINS_ID", coins).commit();
        GameHost host = launchToTitle();
        tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.find(app.ui.menu.actions.MoneyCounter.class) != null, 600));
        return host;
    }
}

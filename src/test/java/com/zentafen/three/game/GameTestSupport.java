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
}

/*
 * Launches with no saved age and checks that the intro screen shows the Accept gate before any
 * Play button. It then checks that accepting leads to the title and stores age 13.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.board.IntroScreen;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start reaches the title; the age gate shows the first time and its answer is kept. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    @Test
    public void firstLaunchShowsAgeGateThenTitle() throws Exception {
        GameHost host = GameTestSupport.launch();
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof IntroScreen, 600));
        assertTrue(host.waitFor(() -> GameHost.findText("Accept") != null, 60));
        // The title's Play button stays hidden while the gate is up.
        assertEquals(null, GameHost.findText("Play"));

        GameTestSupport.tapText(host, "Accept");
        assertTrue(host.waitFor(() -> GameHost.findText("Play") != null, 60));
        // Accepting writes 13 to user.age, the same value other tests preset so that the gate is
        // skipped.
        assertEquals(13, GameTestSupport.prefs().getInt("user.age", -1));
    }
}

/*
 * Seeds passed levels, opens the map from the title and reads the level buttons' region names and
 * the world panels' heights. These show what the list displays and how tapping a header opens or
 * shuts a world.
 */
package com.zentafen.three.game;

import static com.zentafen.three.game.LevelsTestSupport.button;
import static com.zentafen.three.game.LevelsTestSupport.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.levels.ui.WorldPanel;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's world list shows the saved progress; world headers slide open and shut; a locked world stays shut. */
@RunWith(RobolectricTestRunner.class)
public class WorldListJobTest {

    @Test
    public void worldListShowsProgressAndSlides() throws Exception {
        // World 1 passed, World 2 up to its level 3 (map levels 13-15), World 3 locked.
        LevelsTestSupport.passedLevels(3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 1, 2, 3);
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        // Button 16 appearing means World 2 has been laid out.
        assertTrue(host.waitFor(() -> button(16) != null, 600));

        assertEquals("lvl_btn_passed_1_stars", button(13).regionName);
        assertEquals("lvl_btn_passed_2_stars", button(14).regionName);
        assertEquals("lvl_btn_passed_3_stars", button(15).regionName);
        assertEquals("lvl_btn_current", button(16).regionName);
        assertNull("levels after the current one show no number", button(17));
        assertNull("World 1 starts shut", button(1));
        assertNotNull(GameHost.findText("World 2"));

        // world takes a zero-based index here: 2 is World 3 and 1 is World 2.
        WorldPanel world3 = world(2);
        assertNotNull("World 3 says it is locked", world3.worldHeader.progress.lockedLabel.getParent());
        host.tap(world3.worldHeader);
        host.frames(30);
        // After 30 frames the locked world's scroll pane is still not open.
        assertFalse(world3.scrollPane.open);

        WorldPanel world2 = world(1);
        // Keeps the open height, so the panel can be checked to return to exactly that height
        // after shutting and opening again.
        float openHeight = world2.getPrefHeight();
        host.tap(world2.worldHeader);
        assertTrue("World 2 slides shut", host.waitFor(() -> button(13) == null, 200));
        assertTrue(world2.getPrefHeight() < openHeight);
        host.tap(world2.worldHeader);
        // Exact float equality: the slide must end at the stored height, not merely near it.
        assertTrue("World 2 slides open", host.waitFor(() -> world2.getPrefHeight() == openHeight, 200));
        assertEquals("lvl_btn_current", button(16).regionName);
    }
}

/*
 * Checks that progress written during one activity run is read back after that activity finishes
 * and a new one launches. The first run seeds preferences, opens the menu, and records a won level
 * 12 through the settings store and the coin balance. host.finish then ends it. The second run
 * opens the menu again and checks coins, boosters, level statuses and records, the current world
 * and the session preferences.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.core.GameApp;
import app.core.LevelProgressStore;
import app.game.board.TutorialScreen;
import app.ui.menu.actions.MoneyCounter;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stars, coins, boosters and the current level survive a restart of the activity. */
@RunWith(RobolectricTestRunner.class)
public class RestartJobTest {

    @Test
    public void progressSurvivesRestart() throws Exception {
        GameTestSupport.writeProgress(11, 2500);
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("COINS_ID", 77).putInt("ARROW_ID", 2)
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 300));

        // What a won level 12 leaves behind: its stars and score, and the victory coins.
        LevelProgressStore settings = GameApp.getSettings();
        // Records level 12 as won with 2 stars and a score of 3100, and adds 30 coins: 77 + 30
        // gives the 107 shown after the restart.
        settings.setCurrentLevel(12);
        settings.recordLevelResult(2, 3100);
        Assets.addCoins(30);
        host.frames(5);
        host.finish();

        GameHost again = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(again, "Play");
        assertTrue(again.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 300));
        again.frames(30);
        assertEquals("107", GameHost.find(MoneyCounter.class).countLabel.getText().toString());
        assertEquals(2, Assets.getBoostCount("ARROW_ID"));
        settings = GameApp.getSettings();
        assertEquals(2, settings.getLevelStatus(0, 12));
        // The record at index 11 holds the 3100 recorded for the won level, and the one at index
        // 10 holds the 2500 seeded before launch; the field named stars carries these scores.
        assertEquals(3100, GameApp.getDatabase().getRecord(0, 11).stars);
        assertEquals(3, settings.getLevelStatus(0, 11));
        assertEquals(2500, GameApp.getDatabase().getRecord(0, 10).stars);
        assertEquals("World 2", settings.getCurrentWorld().name);
        // Cumulative level 13 follows the won level 12.
        assertEquals(13, settings.getCumulativeLevel());
        assertFalse(GameTestSupport.prefs().getBoolean("first.session", true));
        // Two launches clear the first-session flag and bring the session counter to 2.
        assertEquals(2, GameTestSupport.prefs().getInt("session.counter", 0));
    }
}

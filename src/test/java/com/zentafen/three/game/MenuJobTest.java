/*
 * Drives the game in a Robolectric-hosted GameHost from the title screen to the main menu and
 * checks what the menu shows. Each test seeds shared preferences before launching, because the
 * launch reads them. Saved progress past level 10 makes Play lead to the TutorialScreen menu
 * instead of a level. A last reward time of now keeps the daily bonus out of the popup queue. The
 * tests then run frames or wait for a condition, and look up stage actors by class or by text.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.dailybonus.DailyBonusDialog;
import app.game.board.MapScreen;
import app.game.board.TutorialScreen;
import app.ui.menu.actions.AdsFreeButton;
import app.ui.menu.actions.HomeButton;
import app.ui.menu.actions.LevelLoadTask;
import app.ui.menu.actions.LevelsWindow;
import app.ui.menu.actions.MoneyCounter;
import app.ui.menu.actions.SettingsButton;
import c.g.a.a.d1.loading.LoadingScreen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play on the title takes a player past level 10 to the main menu with its header, buttons and popup queue. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {

    @Test
    public void playOpensMenuWithHeaderAndButtons() throws Exception {
        // Progress written before launch puts the player past level 10, so Play on the title opens
        // the menu rather than a level.
        GameTestSupport.writeProgress(11, 2500);
        // A last reward time of now marks today's bonus as taken, which the DailyBonusDialog null
        // check below depends on.
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("COINS_ID", 250)
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToTitle();

        GameTestSupport.tapText(host, "Play");
        // Waits for the menu screen before looking up its actors; 30 more frames pass before they
        // are inspected.
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 300));
        host.frames(30);

        MoneyCounter counter = GameHost.find(MoneyCounter.class);
        // The counter label shows the seeded 250 coins as text.
        assertEquals("250", counter.countLabel.getText().toString());
        for (Class<? extends Actor> button : java.util.List.of(AdsFreeButton.class, SettingsButton.class, HomeButton.class)) {
            // The button class's simple name is the failure message, so a missing button is named
            // in the report.
            assertNotNull(button.getSimpleName(), GameHost.find(button));
            assertOnScreen(GameHost.find(button));
        }
        // No daily bonus dialog is present, because the reward time was seeded as now.
        assertNull(GameHost.find(DailyBonusDialog.class));
        assertNotNull(GameHost.find(LevelsWindow.class));
        assertNotNull(GameHost.findText("World 1"));
    }

    /** The title's Play goes through the loading screen into a level up to level 10, and to the menu after it. */
    @Test
    public void levelTenIsPlayedAndLevelElevenOpensMenu() throws Exception {
        GameTestSupport.prefs().edit().putInt("user.age", 13).commit();
        GameHost host = GameTestSupport.launchToTitle();

        // The load task runs directly instead of through a tap. Level 10 shows the LoadingScreen
        // after a single frame and then ends on a MapScreen.
        new LevelLoadTask(10).run();
        host.frame();
        assertTrue(GameHost.screen() instanceof LoadingScreen);
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 300));

        new LevelLoadTask(11).run();
        host.frame();
        // Level 11 needs no loading screen: after one frame the current screen is the menu's
        // shared TutorialScreen instance itself.
        assertSame(TutorialScreen.instance, GameHost.screen());
    }

    /** The menu's popup queue opens the daily bonus on the first visit of the day, over the header. */
    @Test
    public void firstVisitOfTheDayQueuesDailyBonus() throws Exception {
        GameTestSupport.writeProgress(11, 2500);
        // Without a seeded LAST_REWARD_TIME the day counts as not yet rewarded, so the menu's
        // queue opens DailyBonusDialog.
        GameTestSupport.prefs().edit().putInt("user.age", 13).commit();
        GameHost host = GameTestSupport.launchToTitle();

        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 300));
        assertTrue(host.waitFor(() -> GameHost.find(DailyBonusDialog.class) != null, 120));
        Actor settings = GameHost.find(SettingsButton.class);
        // The hit test at the settings button's centre lands inside the dialog, which proves the
        // dialog lies over the header.
        Vector2 centre = settings.localToStageCoordinates(new Vector2(settings.getWidth() / 2, settings.getHeight() / 2));
        assertTrue(settings.getStage().hit(centre.x, centre.y, true).isDescendantOf(GameHost.find(DailyBonusDialog.class)));
    }

    /**
     * Fails unless the actor exists, its centre lies inside the 0..480 by 0..800 stage, and a
     * touchable hit test at that centre returns the actor or one of its descendants. Walking up
     * the parents from the hit actor reaches null when some other actor is on top, and the loop
     * reports that as covering.
     */
    private static void assertOnScreen(Actor actor) {
        assertNotNull(actor);
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Actor hit = actor.getStage().hit(centre.x, centre.y, true);
        assertTrue(actor + " is not on screen at " + centre, centre.x >= 0 && centre.x <= 480 && centre.y >= 0 && centre.y <= 800);
        for (Actor a = hit; ; a = a.getParent()) {
            assertNotNull(actor + " is covered by " + hit, a);
            if (a == actor) break;
        }
    }
}

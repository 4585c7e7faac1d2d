/*
 * Checks the level map against saved progress: which screen or popup a tapped level opens, the
 * region each level button shows, and whether a world is locked. Each test seeds level statuses
 * through the support class, launches to the title, taps Play and waits for the map's buttons. The
 * last test also builds LevelList and WorldLockIndicator objects directly. It then edits a
 * progress record and clears worldDataReady, after which the current level reads as World 1 level
 * 5.
 */
package app.levels.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.GameApp;
import app.core.ProgressStore;
import app.game.board.BoardScreen;
import app.game.board.MapScreen;
import app.level.LevelManager;
import app.levels.LevelLoader;
import app.popup.actions.BonusLevelPopup;
import app.popup.actions.BoostPopup;
import c.g.a.a.d1.loading.LoadingScreen;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.game.LevelsTestSupport;
import com.zentafen.three.host.GameHost;
import com.zentafen.three.game.gameplay.load.WorldInfo;
import listeners.VibrateClickListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the level map: which branch a tapped level takes, button states and the world lock from saved progress. */
@RunWith(RobolectricTestRunner.class)
public class LevelMapRulesTest {

    /** The current level on a bonus round's threshold offers the bonus instead of BoostPopup; its play button starts the connect level. */
    @Test
    public void currentLevelOnBonusThresholdOffersBonus() throws Exception {
        // Twelve passed entries make level 13 the current level.
        LevelsTestSupport.passedLevels(3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
        GameTestSupport.prefs().edit().putInt("next.bonus.level", 4).commit(); // round 4 is offered at level 13
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> LevelsTestSupport.button(13) != null, 600));

        host.tap(LevelsTestSupport.button(13));
        assertTrue(host.waitFor(() -> GameHost.find(BonusLevelPopup.class) != null, 60));
        assertNull(GameHost.find(BoostPopup.class));
        host.frames(30);
        // The last child of the popup's content is its play control.
        host.tap(GameHost.find(BonusLevelPopup.class).content.getChildren().peek());
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600));
        assertTrue(LevelLoader.bonusActive);
        BoardScreen level = BoardScreen.current;
        // Connect mode shows as the board's touchListener on the shared stage root, the listener
        // that links gems instead of swapping them.
        assertTrue("gems are linked, not swapped", level.shared.getRoot().getListeners().contains(level.touchListener, true));
        assertEquals("the connect level's score target", 2000, LevelManager.instance.scoreGoal);
    }

    /** A level below 10 goes straight in, without BoostPopup. */
    @Test
    public void earlyLevelGoesStraightIn() throws Exception {
        // Ten passed levels, so level 5 is open and lies under the threshold of 10.
        LevelsTestSupport.passedLevels(3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> LevelsTestSupport.button(5) != null, 600));

        host.tap(LevelsTestSupport.button(5));
        host.frame();
        // The loading screen is up one frame after the tap, so no popup came in between.
        assertTrue(GameHost.screen() instanceof LoadingScreen);
        assertNull(GameHost.find(BoostPopup.class));
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600));
        assertEquals("World 1", GameApp.getSettings().currentWorld.name);
        assertEquals(5, GameApp.getSettings().currentLevel);
        assertEquals("level 5's object goals are loaded", Integer.valueOf(2), LevelManager.instance.currentGoals.get(14));
    }

    /** A skipped level before the current one is open and playable; later levels are locked; a world opens on its predecessor's last level alone. */
    @Test
    public void buttonsAndWorldLockFollowSavedStatus() throws Exception {
        // World 1 passed except its level 5: World 2 is the current world.
        LevelsTestSupport.passedLevels(3, 3, 3, 3, 0, 3, 3, 3, 3, 3, 3, 2, 1);
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> LevelsTestSupport.button(14) != null, 600));
        // Thirteen entries cover World 1's twelve levels and World 2's first, so cumulative level
        // 14 is World 2 level 2.
        assertEquals(14, GameApp.getSettings().getCumulativeLevel());
        // The thirteenth entry is 1, hence the one-star region.
        assertEquals("lvl_btn_passed_1_stars", LevelsTestSupport.button(13).regionName);

        WorldInfo world1 = GameApp.getGameInfo().worlds.get(0);
        LevelList list = new LevelList(world1);
        list.setOpen(true);
        LevelButton skipped = list.buttons.get(4);
        // Level 5 was saved with status 0 but lies before the current level, so its button shows
        // as open, not closed.
        assertEquals("lvl_btn_open", skipped.regionName);
        assertEquals("5", skipped.labelText.toString());
        // A button whose listeners are all VibrateClickListener only vibrates when tapped, so a
        // playable level must have some other listener.
        assertFalse("a skipped level can be played", vibratesOnly(skipped));
        assertEquals("lvl_btn_passed_2_stars", list.buttons.get(11).regionName);
        LevelList world2 = new LevelList(GameApp.getGameInfo().worlds.get(1));
        world2.setOpen(true);
        // World 2's third level lies past the current level 14, so it is closed.
        assertEquals("lvl_btn_closed", world2.buttons.get(2).regionName);
        assertTrue(vibratesOnly(world2.buttons.get(2)));

        WorldInfo world2Info = GameApp.getGameInfo().worlds.get(1);
        assertNull("World 2 is open", new WorldLockIndicator(world2Info, true).lockedLabel.getParent());
        ProgressStore.ProgressRecord last = GameApp.getDatabase().getRecord(0, 11);
        // World 1's last record, index 11, is set to status 0, and worldDataReady is cleared
        // before a new indicator is built from the changed record.
        last.status = 0;
        GameApp.getSettings().worldDataReady = false;
        assertNotNull("without World 1's last level World 2 is locked", new WorldLockIndicator(world2Info, false).lockedLabel.getParent());
        // With World 1's last level unpassed, the current level becomes the skipped level 5 of
        // World 1.
        assertEquals("the player is back in World 1 at its level 5", 5, GameApp.getSettings().getCumulativeLevel());
    }

    /**
     * Also returns true for a button that has no listeners at all.
     */
    private static boolean vibratesOnly(LevelButton button) {
        for (EventListener listener : button.getListeners()) {
            if (!(listener instanceof VibrateClickListener)) return false;
        }
        return true;
    }
}

/*
 * Plays level 1, and level 11 for the pre-level case, through the test host to check boosters. The
 * checks read preferences keyed by booster id, slot count labels, PowerupGuide's active flag and
 * the board cells. The helper tutorialsSeen marks all four tutorial flags, board() fingerprints
 * the 8×8 board, and count() counts gems of one type. Most tests wait until BoardScreen is
 * input-free and hasNoMoves holds before tapping, and after each action they wait on the board or
 * on a popup before asserting.
 */
package app.ui.boost;

import static com.zentafen.three.game.BoosterJobTest.cell;
import static com.zentafen.three.game.BoosterJobTest.launchToLevel1;
import static com.zentafen.three.game.BoosterJobTest.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.board.GameBoard;
import app.game.board.ArcadeLevel;
import app.game.board.BoardScreen;
import app.game.board.MapScreen;
import app.game.board.TutorialStarter;
import app.popup.actions.BoostPopup;
import app.ui.tasks.PowerupGuide;
import c.g.a.a.b1.o.shop.ItemPricePopup;
import c.g.a.a.b1.o.shop.ShopPopup;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.game.LevelsTestSupport;
import com.zentafen.three.host.GameHost;
import game.gem.Gem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the in-level boosters rest on: use and saved count, buying at 0, the one-time tutorials, pre-level boosters. */
@RunWith(RobolectricTestRunner.class)
public class BoostRulesTest {

    /**
     * Marking every tutorial as seen keeps the tutorials, which lock input until their slot is
     * tapped, from getting in the way of tests that use boosters directly.
     */
    private static void tutorialsSeen() {
        GameTestSupport.prefs().edit().putBoolean("flag.hammer.tutorial", true).putBoolean("flag.arrow.tutorial", true)
                .putBoolean("flag.rocket.tutorial", true).putBoolean("flag.shuffle.tutorial", true).commit();
    }

    /**
     * Each cell adds its gem's type, colour and identity hash, or "-" when empty, so even swapping
     * in an equal-looking gem object changes the string.
     */
    private static String board() {
        StringBuilder sb = new StringBuilder();
        for (int u = 0; u < 8; u++) {
            for (int v = 0; v < 8; v++) {
                Gem g = GameBoard.getInstance().getCell(u, v).occupant;
                sb.append(g == null ? "-" : g.type + ":" + g.color + "@" + System.identityHashCode(g)).append(' ');
            }
        }
        return sb.toString();
    }

    /** Rocket and shuffle each act on the board, and each use saves one fewer; the board settles after each (or its cascade wins the level). */
    @Test
    public void eachBoosterChangesTheBoardAndSavesOneFewer() throws Exception {
        tutorialsSeen();
        GameHost host = launchToLevel1();
        com.badlogic.gdx.math.MathUtils.random.setSeed(7); // shuffles and refills that leave level 1 open
        for (String id : new String[]{"ROCKET_ID", "SHUFFLE_ID"}) {
            // Each booster waits for a settled board that is free for input before it is used.
            assertTrue(id, host.waitFor(() -> BoardScreen.current.isInputFree() && GameBoard.getInstance().hasNoMoves(), 600));
            String before = board();
            // Tapping the slot arms the booster, and the tap on a cell then fires it.
            host.tap(slot(id).boost);
            assertTrue(id + " armed", PowerupGuide.getInstance().active);
            Vector2 at = cell(3, 3);
            host.tap(at.x, at.y);
            assertTrue(id + " changes the board", host.waitFor(() -> !before.equals(board()), 300));
            assertTrue(id + " settles", host.waitFor(() -> GameBoard.getInstance().hasNoMoves() || BoardScreen.current.phase == 10, 900));
            assertFalse(id + " used", PowerupGuide.getInstance().active);
            // Each booster is used once here, so the saved 3 means it started the level at 4.
            assertEquals(id, 3, GameTestSupport.prefs().getInt(id, -1));
            // The slot label shows the same count that was saved.
            assertEquals(id, "3", slot(id).boost.countLabel.getText().toString());
        }
    }

    /** A booster at 0 opens its price: too few coins open the shop and change nothing; exactly the price buys it and arms it. */
    @Test
    public void boosterAtZeroIsBoughtForCoinsOnlyWhenThereAreEnough() throws Exception {
        tutorialsSeen();
        // 199 coins are one short of the 200 the price popup shows.
        GameTestSupport.prefs().edit().putInt("HAMMER_ID", 0).putInt("COINS_ID", 199).commit();
        GameHost host = launchToLevel1();
        assertTrue(host.waitFor(() -> BoardScreen.current.isInputFree() && GameBoard.getInstance().hasNoMoves(), 600));
        // At zero the slot shows "+" instead of a count.
        assertEquals("+", slot("HAMMER_ID").boost.countLabel.getText().toString());

        host.tap(slot("HAMMER_ID").boost);
        assertTrue(host.waitFor(() -> GameHost.find(ItemPricePopup.class) != null, 60));
        assertNotNull(GameHost.findText("200"));
        GameTestSupport.tapText(host, "Buy");
        assertTrue("too few coins: the shop", host.waitFor(() -> GameHost.find(ShopPopup.class) != null, 60));
        assertEquals(199, GameTestSupport.prefs().getInt("COINS_ID", -1));
        assertEquals(0, GameTestSupport.prefs().getInt("HAMMER_ID", -1));
        assertFalse(PowerupGuide.getInstance().active);

        app.ui.popup.PopupManager.getInstance().dismiss(GameHost.find(ShopPopup.class));
        // One more coin makes exactly 200, the price, once the shop is closed and the price popup
        // is tapped again.
        Assets.addCoins(1);
        host.frames(30);
        GameTestSupport.tapText(host, "Buy");
        assertTrue(host.waitFor(() -> GameHost.find(ItemPricePopup.class) == null, 120));
        // Worked numbers: 200 minus the 200 price leaves 0 coins, and the purchase sets the hammer
        // to 3.
        assertEquals(0, GameTestSupport.prefs().getInt("COINS_ID", -1));
        assertEquals(3, GameTestSupport.prefs().getInt("HAMMER_ID", -1));
        assertTrue("the bought hammer is armed", host.waitFor(() -> PowerupGuide.getInstance().active, 120));
    }

    /** The four booster tutorials of level 1 show one per start, each once, and each gives the board back when its slot is tapped. */
    @Test
    public void boosterTutorialsShowOnceEachAndNeverLeaveTheBoardLocked() throws Exception {
        // No tutorial flags are written here, so the hammer tutorial comes first.
        GameHost host = launchToLevel1();
        assertTrue(host.waitFor(() -> GameHost.findText("Use the hammer booster") != null, 600));
        // Only one tutorial shows per start, so the arrow flag is still unset.
        assertFalse(GameTestSupport.prefs().getBoolean("flag.arrow.tutorial", false));
        // As in the loop below, the slot is tapped twice, once for the tutorial and once more,
        // before input is checked.
        host.tap(slot("HAMMER_ID").boost);
        host.tap(slot("HAMMER_ID").boost);
        host.frames(15);
        BoardScreen level = BoardScreen.current;
        assertTrue(host.waitFor(level::isInputFree, 60));

        String[][] next = {{"ARROW_ID", "arrow"}, {"ROCKET_ID", "rocket"}, {"SHUFFLE_ID", "shuffle"}};
        for (String[] boost : next) {
            // Each onResult(0) call shows the next unseen tutorial, in the order arrow, rocket,
            // shuffle.
            new TutorialStarter((ArcadeLevel) level).onResult(0);
            host.frames(5);
            assertNotNull(boost[1], GameHost.findText("Use the " + boost[1] + " booster"));
            // The flag is saved as soon as the tutorial shows, before the player answers it.
            assertTrue(GameTestSupport.prefs().getBoolean("flag." + boost[1] + ".tutorial", false));
            // While a tutorial shows, the board refuses input until its slot is tapped.
            assertFalse(level.isInputFree());
            host.tap(slot(boost[0]).boost);
            assertFalse(level.tutorialLayer.isLayerVisible());
            assertTrue(boost[1] + " gives the board back", level.isInputFree());
            host.tap(slot(boost[0]).boost);
            host.frames(15);
        }
        // With all four flags now set, a further start shows no tutorial at all.
        new TutorialStarter((ArcadeLevel) level).onResult(0);
        host.frames(5);
        assertFalse("no tutorial a second time", level.tutorialLayer.isLayerVisible());
        assertTrue(level.isInputFree());
    }

    /** Boosters picked in BoostPopup land on the board as their pieces, also when the gem pool holds gems of an earlier level. */
    @Test
    public void preLevelBoostersLandOnTheBoard() throws Exception {
        // Resets the app only when an earlier test left an instance running.
        if (app.core.GameApp.instance != null) GameTestSupport.freshStart();
        // Ten passed levels open level 11, so its button appears on the map.
        LevelsTestSupport.passedLevels(3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
        // One of each of three boosters; the lightening booster is never picked, so it must keep
        // its count.
        GameTestSupport.prefs().edit().putInt("DYNAMITE_ID", 1).putInt("LIGHTENING_ID", 1).putInt("HYPER_ID", 1).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> LevelsTestSupport.button(11) != null, 600));
        host.tap(LevelsTestSupport.button(11));
        assertTrue(host.waitFor(() -> GameHost.find(BoostPopup.class) != null, 60));
        host.frames(30);
        BoostPopup popup = GameHost.find(BoostPopup.class);
        host.tap(popup.levelPanel.dynamiteButton);
        host.tap(popup.levelPanel.hyperButton);
        for (int i = 0; i < 100; i++) Pools.free(new Gem()); // used gems of an earlier level, more than a board takes
        // The popup's last child starts the level.
        host.tap(popup.content.getChildren().peek());
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600));
        assertTrue("the board opens", host.waitFor(() -> app.levels.LevelState.pendingQueue.isEmpty() && BoardScreen.current.phase == 0
                && BoardScreen.current.isInputFree() && GameBoard.getInstance().hasNoMoves(), 900));
        // Exactly one piece of each of the two checked types lands on the board, even with the
        // surplus gems pooled above.
        assertEquals(1, count(9));
        assertEquals(1, count(4));
        // Each picked booster is spent from 1 to 0, while the unpicked one stays at 1.
        assertEquals(0, GameTestSupport.prefs().getInt("DYNAMITE_ID", -1));
        assertEquals(0, GameTestSupport.prefs().getInt("HYPER_ID", -1));
        assertEquals(1, GameTestSupport.prefs().getInt("LIGHTENING_ID", -1));
        assertNull(GameHost.find(BoostPopup.class));
    }

    /**
     * Counts gems of the given type over the 8×8 board, skipping empty cells.
     */
    private static int count(int type) {
        int n = 0;
        for (int u = 0; u < 8; u++) {
            for (int v = 0; v < 8; v++) {
                Gem g = GameBoard.getInstance().getCell(u, v).occupant;
                if (g != null && g.type == type) n++;
            }
        }
        return n;
    }
}

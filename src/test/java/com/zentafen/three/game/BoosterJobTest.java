package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.board.GameBoard;
import app.core.GameApp;
import app.game.board.BoardScreen;
import app.game.board.MapScreen;
import app.ui.boost.BoostSlot;
import app.ui.tasks.PowerupGuide;
import com.badlogic.gdx.math.Vector2;
import com.zentafen.three.host.GameHost;
import game.gem.Gem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new player starts level 1 with 4 of each booster; the hammer tutorial points at the hammer,
 * the hammer is armed by a tap on it and breaks the gem tapped on the board, the arrow clears the row tapped,
 * and one fewer of each is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class BoosterJobTest {

    /** Launches to level 1 as a player past the first bonus round (Play then starts level 1 itself). */
    public static GameHost launchToLevel1() throws Exception {
        if (GameApp.instance != null) GameTestSupport.freshStart();
        GameTestSupport.prefs().edit().putInt("next.bonus.level", 1).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600));
        return host;
    }

    public static BoostSlot slot(String id) {
        return (BoostSlot) GameHost.find(a -> a instanceof BoostSlot && ((BoostSlot) a).boostId.equals(id));
    }

    public static Vector2 cell(int column, int row) {
        return GameHost.toScreen(GameBoard.getInstance().getCell(column, row), 27.5f, 27.5f);
    }

    @Test
    public void hammerTutorialThenHammerBreaksTheTappedGemThenArrowClearsTheTappedRowAndOneFewerOfEachIsSaved() throws Exception {
        GameHost host = launchToLevel1();
        com.badlogic.gdx.math.MathUtils.random.setSeed(7); // refills that leave level 1 open
        for (String id : new String[]{"HAMMER_ID", "ARROW_ID", "ROCKET_ID", "SHUFFLE_ID"}) {
            assertEquals("starter boosters for " + id, 4, GameTestSupport.prefs().getInt(id, -1));
        }
        assertTrue("the hammer tutorial shows", host.waitFor(() -> GameHost.findText("Use the hammer booster") != null, 600));

        host.tap(slot("HAMMER_ID").boost);
        assertTrue(PowerupGuide.getInstance().active);
        assertNotNull(GameHost.findText("Tap a piece to break it"));
        assertFalse("the tutorial is gone", BoardScreen.current.tutorialLayer.isLayerVisible());

        Gem hit = GameBoard.getInstance().getCell(3, 3).occupant;
        Vector2 at = cell(3, 3);
        host.tap(at.x, at.y);
        assertTrue("the gem is broken, replaced and the board settles", host.waitFor(() ->
                GameBoard.getInstance().getCell(3, 3).occupant != hit && GameBoard.getInstance().hasNoMoves(), 300));
        assertFalse(PowerupGuide.getInstance().active);
        assertEquals(3, GameTestSupport.prefs().getInt("HAMMER_ID", -1));
        assertEquals("3", slot("HAMMER_ID").boost.countLabel.getText().toString());

        // the arrow, armed by a tap, flies along the row tapped on the board and clears it
        List<Gem> row = new ArrayList<>();
        assertTrue(host.waitFor(() -> BoardScreen.current.isInputFree() && GameBoard.getInstance().hasNoMoves(), 300));
        for (int u = 0; u < 8; u++) row.add(GameBoard.getInstance().getCell(u, 5).occupant);
        host.tap(slot("ARROW_ID").boost);
        assertTrue(PowerupGuide.getInstance().active);
        at = cell(4, 5);
        host.tap(at.x, at.y);
        assertTrue("not hit: " + row, host.waitFor(() -> {
            row.removeIf(g -> g.isDestroying() || g.isDead());
            return row.isEmpty();
        }, 300));
        assertEquals(3, GameTestSupport.prefs().getInt("ARROW_ID", -1));
        assertEquals("3", slot("ARROW_ID").boost.countLabel.getText().toString());
    }
}

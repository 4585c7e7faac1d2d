package app.game.rocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.board.GameBoard;
import app.levels.LevelState;
import com.zentafen.three.game.LevelPlay;
import com.zentafen.three.host.GameHost;
import game.gem.Gem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rocket and the plane: charged by the popped gems of their colour, they leave once full and count as a goal. */
@RunWith(RobolectricTestRunner.class)
public class RocketRulesTest {

    /** World 2 level 9: a rocket of colour 1 rooted at (3,0), its top half at (3,1). */
    @Test
    public void rocketChargesFromGemsOfItsColourAndLeavesWhenFull() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(9);
        GameBoard board = LevelPlay.board();
        RocketCell rocket = (RocketCell) board.getCell(3, 0).behavior;
        assertTrue(rocket.isRoot);
        assertTrue(rocket.parent == board.getCell(3, 1).behavior);
        assertEquals(1, rocket.getIndex());
        assertEquals(1, (int) LevelState.timeMap.get(31));

        // a popping gem of colour 1 fills the rocket, one of another colour does not
        Gem yellow = null, other = null;
        for (int c = 0; c < 8; c++) for (int r = 2; r < 8; r++) {
            Gem gem = board.getCell(c, r).occupant;
            if (gem != null && gem.type == 0 && gem.color == 1) yellow = gem;
            if (gem != null && gem.type == 0 && gem.color != 1) other = gem;
        }
        assertTrue(app.util.Assets.getSlot(yellow) == rocket);
        assertTrue(app.util.Assets.getSlot(other) == null);
        rocket.setRow(3);
        int filled = rocket.view.filled;
        assertEquals(3, filled);

        // a gem flying in: charged on leaving, filled on arrival
        rocket.setLevel(1);
        assertTrue(rocket.isActive());
        rocket.setCount(1);
        assertFalse(rocket.isActive());
        assertEquals(filled + 1, rocket.view.filled);
        assertFalse(rocket.isSelected());

        rocket.setRow(14 - filled);
        assertTrue(rocket.isSelected());
        assertTrue(board.getCell(3, 0).isLocked());
        assertTrue(host.waitFor(() -> board.getCell(3, 0).type == 0, 600));
        assertEquals(0, board.getCell(3, 1).type);
        assertEquals(0, (int) LevelState.timeMap.get(31));
    }

    /** World 2 level 10: a plane of colour 2 at (2,7), its second cell at (3,7). */
    @Test
    public void planeChargesFromGemsOfItsColourAndTakesOffOnce() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(10);
        GameBoard board = LevelPlay.board();
        RocketTile plane = (RocketTile) board.getCell(2, 7).behavior;
        assertTrue(plane.isRoot);
        assertEquals(2, plane.getIndex());
        assertEquals(1, (int) LevelState.timeMap.get(33));

        // a popping gem of colour 2 fills the plane, one of another colour does not
        Gem blue = null, other = null;
        for (int c = 0; c < 8; c++) for (int r = 0; r < 7; r++) {
            Gem gem = board.getCell(c, r).occupant;
            if (gem != null && gem.type == 0 && gem.color == 2) blue = gem;
            if (gem != null && gem.type == 0 && gem.color != 2) other = gem;
        }
        assertTrue(app.util.Assets.getSlot(blue) == plane);
        assertTrue(app.util.Assets.getSlot(other) == null);
        plane.setRow(1);
        assertEquals(1, plane.state.fillLevel);

        while (plane.state.fillLevel < RocketBarState.MAX_LEVEL) plane.setRow(1);
        assertTrue(plane.isSelected());
        // the bar fills over many frames; the plane takes off once and clears both cells
        assertTrue(host.waitFor(() -> board.getCell(2, 7).type == 0, 300));
        assertEquals(0, board.getCell(3, 7).type);
        host.frames(60);
        assertEquals(0, (int) LevelState.timeMap.get(33));
    }
}

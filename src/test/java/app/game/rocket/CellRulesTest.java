package app.game.rocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.board.GameBoard;
import app.levels.LevelState;
import com.zentafen.three.game.LevelPlay;
import com.zentafen.three.host.GameHost;
import game.board.hud.GoalBoard;
import game.gem.Gem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the obstacles: hit counts of the blockers and layers, the goal count-down. */
@RunWith(RobolectricTestRunner.class)
public class CellRulesTest {

    /** World 2 level 1: chains on row 5 and ice on row 2, six of each to break. */
    @Test
    public void blockersAndLayersTakeTheirHitsAndTheGoalsCountDown() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(1);
        GameBoard board = LevelPlay.board();
        GoalBoard goals = GameHost.find(GoalBoard.class);

        Cell chain = board.getCell(3, 5);
        assertEquals(1, chain.type);
        int score = LevelState.score;
        chain.resolve();
        assertEquals(0, chain.type);
        assertEquals(score + 50, LevelState.score);
        assertEquals(5, (int) LevelState.timeMap.get(1));
        host.frames(10);
        assertEquals("5", goals.propTiles.get(1).countLabel.getText().toString());

        // a three-hit box steps down 5 -> 4 -> 3 -> gone, one hit each
        Cell box = board.getCell(3, 3);
        box.setType(5);
        box.resolve();
        assertEquals(4, box.type);
        box.resolve();
        assertEquals(3, box.type);
        box.resolve();
        assertEquals(0, box.type);
        assertEquals(score + 200, LevelState.score);

        // a chest reacts to the special gems' hits only
        Cell chest = board.getCell(4, 3);
        chest.setType(6);
        chest.queueMove(0f, 1, 0);
        assertFalse(chest.delayed);
        chest.queueMove(0f, 1, 2);
        assertTrue(chest.delayed);

        // two layers under a gem: one per hit, the cell goal counts the cell once it is bare
        Cell layered = board.getCell(5, 4);
        Gem gem = layered.occupant;
        assertNotNull(gem);
        layered.stateBits = 2;
        LevelState.bonusMap.put(1, 3);
        layered.decrementState();
        assertEquals(1, layered.stateBits & 3);
        assertEquals(3, (int) LevelState.bonusMap.get(1));
        layered.decrementState();
        assertEquals(0, layered.stateBits & 3);
        assertEquals(2, (int) LevelState.bonusMap.get(1));
    }

    /** World 2 level 5: a 2x2 hidden object anchored at (1,6) under two layers, beside three 1x1 ones. */
    @Test
    public void hiddenObjectShowsOnceEveryCellOfItIsBare() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(5);
        GameBoard board = LevelPlay.board();
        Cell[] object = {board.getCell(1, 6), board.getCell(2, 6), board.getCell(1, 5), board.getCell(2, 5)};
        for (Cell cell : object) {
            assertEquals(4, cell.neighbors.size());
            assertTrue(cell.neighbors == object[0].neighbors);
        }
        assertEquals(7, (int) LevelState.bonusMap.get(16));

        // bare but one cell: nothing shows yet
        for (int i = 0; i < 3; i++) {
            object[i].decrementState();
            object[i].decrementState();
        }
        host.frames(90);
        assertEquals(7, (int) LevelState.bonusMap.get(16));
        assertTrue(app.util.Assets.hasRocket(object[0].stateBits));

        object[3].decrementState();
        object[3].decrementState();
        host.frames(90);
        for (Cell cell : object) assertFalse(app.util.Assets.hasRocket(cell.stateBits));
        assertEquals(3, (int) LevelState.bonusMap.get(16));
        assertEquals("3", GameHost.find(GoalBoard.class).cellTiles.get(16).countLabel.getText().toString());
    }

    /** World 2 level 6: collectors at (3,3) and (4,4) stay put; each match beside one credits the goal of 6. */
    @Test
    public void collectorCreditsEveryMatchBesideIt() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(6);
        GameBoard board = LevelPlay.board();
        // the designed swap (4,1)-(4,2) lines up three gems on row 2, beside the collector at (3,3)
        LevelPlay.swap(host, new int[]{4, 1, 4, 2});
        int left = LevelState.timeMap.get(16);
        assertTrue("collector goal " + left, left < 6);
        assertEquals(String.valueOf(left), GameHost.find(GoalBoard.class).propTiles.get(16).countLabel.getText().toString());
        assertEquals(16, board.getCell(3, 3).type);
        assertEquals(16, board.getCell(4, 4).type);
    }
}

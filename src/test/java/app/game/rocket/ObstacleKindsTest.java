package app.game.rocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.board.GameBoard;
import app.fx.particle.util.PathNodes;
import app.levels.LevelState;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.game.LevelPlay;
import com.zentafen.three.host.GameHost;
import game.board.hud.GoalBoard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board objects of World 2 levels 3, 7, 8 and 9, each hit the way the match solver, the missiles or a special gem hit it. */
@RunWith(RobolectricTestRunner.class)
public class ObstacleKindsTest {

    @Test
    public void boardObjectsTakeTheirHitsAndCountTheirGoalsDown() throws Exception {
        // level 3: a coloured box breaks from a match beside it; metal bars only from a match through their gem
        GameHost host = enter(3);
        GameBoard board = LevelPlay.board();
        Cell box = board.getCell(3, 4), bars = board.getCell(0, 1);
        assertEquals(9, box.type);
        int score = LevelState.score;
        box.handleFall(0f, board.getCell(3, 3).occupant);
        assertEquals(0, box.type);
        assertEquals(score + 50, LevelState.score);
        bars.handleFall(0f, board.getCell(1, 1).occupant);
        assertEquals(7, bars.type);
        bars.requeueMove(0f);
        host.frame();
        assertEquals(0, bars.type);
        assertEquals(1, goal(9));
        assertEquals(3, goal(7));

        // level 7: a plain gem takes the book of its colour or none, a special gem any book; five books, nine barrels
        host = enter(7);
        board = LevelPlay.board();
        PathNodes books = ((Tile) board.getCell(1, 5).behavior).overlay;
        assertTrue(books == ((Tile) board.getCell(2, 6).behavior).overlay);
        int[] left = {4, 4, 3};
        for (int i = 0; i < 3; i++) {
            board.getCell(2, 5).queueMove(0f, 2, i / 2 * 2);
            host.frame();
            assertEquals(left[i], books.count);
        }
        assertEquals(3, goal(17));
        for (int i = 8; i >= 0; i--) {
            board.getCell(5 + i % 2, 1 + i % 2).resolve();
            assertEquals(i, goal(24));
        }
        for (int i = 0; i < 3; i++) board.getCell(2, 5).resolve();
        for (int i = 0; i < 4; i++) assertEquals(0, board.getCell(1 + i / 2, 5 + i % 2).type + board.getCell(5 + i / 2, 1 + i % 2).type);
        assertEquals(0, goal(17));

        // level 8: the missile box opens on the first hit, launches on the second; the missiles go for the safes first
        host = enter(8);
        board = LevelPlay.board();
        Cell missile = board.getCell(3, 6);
        Cell[] safes = {board.getCell(2, 3), board.getCell(5, 3)};
        score = LevelState.score;
        missile.resolve();
        assertEquals(29, missile.type);
        missile.resolve();
        assertEquals(0, missile.type);
        assertEquals(score + 50, LevelState.score);
        assertEquals(0, goal(29));
        assertTrue(app.game.move.EffectManager.layers.get(2).contains(safes[0], true) && app.game.move.EffectManager.layers.get(2).contains(safes[1], true));
        assertTrue(host.waitFor(() -> opened(safes[0]) && opened(safes[1]), 400));
        for (Cell safe : safes) {
            if (safe.type == 28) safe.requeueMove(0f);
            host.frame();
            assertEquals(0, safe.type);
            assertNotNull(safe.occupant);
        }
        assertEquals(0, goal(28));

        // level 9: a pyramid ring takes four hits, the first three crack it
        host = enter(9);
        Cell ring = LevelPlay.board().getCell(1, 3);
        int[] cracks = {0};
        ((RingBreakEffect) ring.behavior).animation.stateData.addListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
                cracks[0]++;
            }
        });
        for (int i = 0; i < 3; i++) {
            ring.resolve();
            host.frames(40);
        }
        assertEquals(30, ring.type);
        assertEquals(3, cracks[0]);
        score = LevelState.score;
        ring.resolve();
        assertEquals(0, ring.type);
        assertEquals(score + 50, LevelState.score);
        host.frames(10);
        assertEquals("1", GameHost.find(GoalBoard.class).propTiles.get(30).countLabel.getText().toString());
    }

    static GameHost enter(int level) throws Exception {
        if (app.core.GameApp.instance != null) GameTestSupport.freshStart();
        return LevelPlay.enterWorldTwo(level);
    }

    static int goal(int obstacle) {
        return LevelState.timeMap.get(obstacle);
    }

    static boolean opened(Cell safe) {
        return safe.type == 0 || ((RocketPadActor) safe.behavior).state == 1;
    }
}

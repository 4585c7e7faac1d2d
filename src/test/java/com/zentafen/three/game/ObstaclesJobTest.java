package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.board.GameBoard;
import app.game.rocket.Cell;
import app.game.rocket.RocketCell;
import app.levels.LevelState;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.host.GameHost;
import game.board.hud.BottomPanel;
import game.board.hud.CounterGroup;
import game.board.hud.GoalBoard;
import game.board.hud.StarsProgressBar;
import game.board.hud.TopPanel;
import game.gem.Gem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A returning player opens the World 2 obstacle levels from the map and plays them. Level 1 (chains on row 5,
 * ice on row 2): the HUD shows moves, score, the two obstacle goals and the star bar, the bottom panel the boosters
 * and the ad button; a swap whose match runs through a chained or iced gem breaks it and the HUD counts the goal
 * down. Then the boxes, the walls and the colour rocket.
 */
@RunWith(RobolectricTestRunner.class)
public class ObstaclesJobTest {

    @org.junit.Before
    public void freshStart() throws Exception {
        if (app.core.GameApp.instance != null) GameTestSupport.freshStart();
    }

    @Test
    public void matchThroughChainOrIceBreaksItAndTheGoalCountsDown() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(1);
        TopPanel top = GameHost.find(TopPanel.class);
        assertNotNull(top);
        assertEquals("25", text(GameHost.find(CounterGroup.class)));
        for (String title : new String[]{"Moves", "Score", "Goal"}) onScreen(GameHost.findText(title));
        assertNotNull(GameHost.find(StarsProgressBar.class));
        GoalBoard goals = GameHost.find(GoalBoard.class);
        assertEquals("6", goals.propTiles.get(1).countLabel.getText().toString());
        assertEquals("6", goals.propTiles.get(2).countLabel.getText().toString());
        BottomPanel bottom = GameHost.find(BottomPanel.class);
        assertEquals(4, count(bottom, "BoostSlot"));
        assertEquals(1, count(bottom, "DiamondAdsReward"));

        // the designed swap (0,4)-(1,4) lines up three gems in column 1 through the iced gem at (1,2)
        LevelPlay.swap(host, new int[]{0, 4, 1, 4});
        assertEquals("24", text(GameHost.find(CounterGroup.class)));
        assertTrue("ice left " + count(goals, 2), count(goals, 2) < 6);
        assertEquals(0, LevelPlay.board().getCell(1, 2).type);
        assertTrue(Integer.parseInt(text(GameHost.find(game.board.hud.AnimatedScoreLabel.class))) > 0);
    }

    /** A score that leaps past all three thresholds between two frames lights every star on the bar. */
    @Test
    public void aScoreLeapingPastEveryThresholdShowsAllThreeStars() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(1);
        StarsProgressBar bar = GameHost.find(StarsProgressBar.class);
        LevelState.score = (int) bar.thirdStarScore * 20;   // the score label moves a tenth of the way a frame
        host.frames(10);
        for (int star = 0; star < 3; star++) assertNotNull("star " + (star + 1), bar.starActors[star]);
    }

    /**
     * World 2 level 2: boxes of 1, 2 and 3 hits, two of each, on row 3 and two chests; the HUD holds one goal per box
     * stage. A match beside a box knocks it down a stage, from that stage's goal to the next one's; once every box
     * and chest is gone all goals are met.
     */
    @Test
    public void boxesStepThroughTheStageGoalsUntilAllAreMet() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(2);
        GameBoard board = LevelPlay.board();
        GoalBoard goals = GameHost.find(GoalBoard.class);
        for (int kind = 3; kind <= 6; kind++) assertEquals(2, count(goals, kind));
        // the designed swap (2,1)-(2,2) lines up three gems under the boxes of 1, 2 and 3 hits at (0..2,3)
        LevelPlay.swap(host, new int[]{2, 1, 2, 2});
        assertEquals("24", text(GameHost.find(CounterGroup.class)));
        assertEquals(0, board.getCell(0, 3).type);
        assertTrue(board.getCell(1, 3).type <= 3 && board.getCell(2, 3).type <= 4);
        for (int kind = 3; kind <= 5; kind++) {
            int onBoard = 0;
            for (int x = 0; x < 8; x++) if (board.getCell(x, 3).type == kind) onBoard++;
            assertTrue(kind + ": " + count(goals, kind) + " > " + onBoard, count(goals, kind) <= onBoard);
        }

        // the rest broken hit by hit
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) {
            Cell cell = board.getCell(x, y);
            for (int i = 0; i < 3 && cell.type >= 3 && cell.type <= 6; i++) cell.resolve();
        }
        host.frames(10);
        for (int kind = 3; kind <= 6; kind++) assertEquals(0, count(goals, kind));
        assertTrue(LevelState.levelStarted);
    }

    /** World 2 level 2: once the 1-hit boxes are gone, a 2-hit box knocked down to one hit counts in that goal again. */
    @Test
    public void aMetStageGoalCountsTheBoxThatStepsDownIntoIt() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(2);
        GameBoard board = LevelPlay.board();
        GoalBoard goals = GameHost.find(GoalBoard.class);
        Cell twoHits = null;
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) {
            Cell cell = board.getCell(x, y);
            if (cell.type == 3) cell.resolve();
            if (cell.type == 4) twoHits = cell;
        }
        host.frames(10);
        assertEquals(0, count(goals, 3));
        twoHits.resolve();
        host.frames(10);
        assertEquals(3, twoHits.type);
        assertEquals(1, count(goals, 3));
    }

    /** World 2 level 4: walls above row 3 (x 0..6) and right of column 3 (rows 0..2). */
    @Test
    public void wallsRefuseTheSwapsAcrossThem() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(4);
        GameBoard board = LevelPlay.board();
        assertFalse(board.isAreaFree(2, 3, 2, 4));
        assertFalse(board.isAreaFree(3, 1, 4, 1));
        assertTrue(board.obstacleMap.checkWall(7, 3, 7, 4));
        assertTrue(board.obstacleMap.checkWall(3, 4, 4, 4));

        // a finger drag across the wall leaves both gems and the moves as they were
        Gem below = board.getCell(2, 3).occupant;
        Gem above = board.getCell(2, 4).occupant;
        LevelPlay.swap(host, new int[]{2, 3, 2, 4});
        assertTrue(below == board.getCell(2, 3).occupant && above == board.getCell(2, 4).occupant);
        assertEquals("25", text(GameHost.find(CounterGroup.class)));
    }

    /**
     * World 2 level 9: the rocket of colour 1 at (3,0). The designed swap (6,4)-(6,5) lines up three gems of colour
     * 1 on row 5: they pop and charge the rocket by three (more if the cascade pops more of them).
     */
    @Test
    public void gemsOfTheRocketsColourChargeIt() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(9);
        GameBoard board = LevelPlay.board();
        RocketCell rocket = (RocketCell) board.getCell(3, 0).behavior;
        assertEquals(0, rocket.view.filled);
        assertEquals(1, board.getCell(6, 4).occupant.color);
        LevelPlay.swap(host, new int[]{6, 4, 6, 5});
        assertEquals("29", text(GameHost.find(CounterGroup.class)));
        assertTrue("filled " + rocket.view.filled, rocket.view.filled >= 3);
        assertEquals(1, count(GameHost.find(GoalBoard.class), 31));
    }

    static int count(GoalBoard goals, int obstacle) {
        game.board.hud.GoalItem item = goals.propTiles.get(obstacle);
        return item.countBadge.getParent() == null ? 0 : Integer.parseInt(item.countLabel.getText().toString());
    }

    static void onScreen(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        com.badlogic.gdx.math.Vector2 at = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        assertTrue(at + " " + actor, at.x >= 0 && at.x <= 480 && at.y >= 0 && at.y <= 800);
    }

    static String text(com.badlogic.gdx.scenes.scene2d.Actor group) {
        Label label = (Label) GameHost.find(a -> a instanceof Label && LevelPlay.isIn(a, group));
        return label.getText().toString();
    }

    static int count(com.badlogic.gdx.scenes.scene2d.Actor group, String simpleName) {
        int n = 0;
        for (com.badlogic.gdx.scenes.scene2d.Actor a : GameHost.actors())
            if (a.getClass().getSimpleName().equals(simpleName) && LevelPlay.isIn(a, group)) n++;
        return n;
    }
}

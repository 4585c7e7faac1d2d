package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.host.GameHost;
import game.board.hud.BottomPanel;
import game.board.hud.CounterGroup;
import game.board.hud.GoalBoard;
import game.board.hud.StarsProgressBar;
import game.board.hud.TopPanel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J12: a returning player opens World 2 level 1 (chains on row 5, ice on row 2) from the map; the HUD shows moves,
 * score, the two obstacle goals and the star bar, the bottom panel the boosters and the ad button; a swap whose
 * match runs through a chained or iced gem breaks it and the HUD counts the goal down.
 */
@RunWith(RobolectricTestRunner.class)
public class ObstaclesJobTest {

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

        // a match through a chained or iced gem; while the board offers none, any match refills it
        int moves = 25;
        int[] swap = null;
        for (int i = 0; i < 3 && swap == null; i++) {
            swap = LevelPlay.findSwap((x, y) -> LevelPlay.cellsOfType(1).test(x, y) || LevelPlay.cellsOfType(2).test(x, y));
            LevelPlay.swap(host, swap != null ? swap : LevelPlay.findSwap((x, y) -> true));
            assertEquals(String.valueOf(--moves), text(GameHost.find(CounterGroup.class)));
        }
        assertNotNull("no swap through a chain or the ice", swap);
        int left = count(goals, 1) + count(goals, 2);
        assertTrue("goals left " + left, left < 12);
        assertTrue(Integer.parseInt(text(GameHost.find(game.board.hud.AnimatedScoreLabel.class))) > 0);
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

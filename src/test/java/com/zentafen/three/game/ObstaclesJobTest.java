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
 * match runs through an iced gem breaks the ice and the HUD counts the goal down.
 */
@RunWith(RobolectricTestRunner.class)
public class ObstaclesJobTest {

    @Test
    public void matchOnIceBreaksItAndTheGoalCountsDown() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(1);
        TopPanel top = GameHost.find(TopPanel.class);
        assertNotNull(top);
        assertEquals("25", text(GameHost.find(CounterGroup.class)));
        assertNotNull(GameHost.find(StarsProgressBar.class));
        GoalBoard goals = GameHost.find(GoalBoard.class);
        assertEquals("6", goals.propTiles.get(1).countLabel.getText().toString());
        assertEquals("6", goals.propTiles.get(2).countLabel.getText().toString());
        BottomPanel bottom = GameHost.find(BottomPanel.class);
        assertEquals(4, count(bottom, "BoostSlot"));
        assertEquals(1, count(bottom, "DiamondAdsReward"));

        int[] swap = LevelPlay.findSwap(LevelPlay.cellsOfType(2));
        assertNotNull("no swap through the ice", swap);
        LevelPlay.swap(host, swap);

        assertEquals("24", text(GameHost.find(CounterGroup.class)));
        int left = Integer.parseInt(goals.propTiles.get(2).countLabel.getText().toString());
        assertTrue("ice goal " + left, left < 6);
        assertTrue(Integer.parseInt(text(GameHost.find(game.board.hud.AnimatedScoreLabel.class))) > 0);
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

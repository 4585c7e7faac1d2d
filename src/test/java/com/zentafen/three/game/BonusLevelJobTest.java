/*
 * Plays a fresh player's bonus connect level from the title. It taps Play, accepts the
 * BonusLevelPopup and waits until input is free. It then drags between the two same-colour pairs
 * on the bottom row, expecting the score text after the first link and the level's end after the
 * second.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.board.GameBoard;
import app.game.board.BoardScreen;
import app.popup.actions.BonusLevelPopup;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.host.GameHost;
import game.gem.Gem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new player's bonus "connect the dots" level: each link of two same-colour gems scores, two end the level. */
@RunWith(RobolectricTestRunner.class)
public class BonusLevelJobTest {

    @Test
    public void linkingSameColourGemsScoresAndEndsTheLevel() throws Exception {
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.find(BonusLevelPopup.class) != null, 600));
        host.frames(60);
        BonusLevelPopup popup = GameHost.find(BonusLevelPopup.class);
        // peek returns the last child of the popup content, which is tapped as the accept button.
        host.tap(popup.content.getChildren().peek());
        // The screen is captured before the wait so that the condition checks input on this
        // level's board, even if BoardScreen.current changes meanwhile.
        BoardScreen level = BoardScreen.current;
        assertTrue(host.waitFor(() -> GameHost.find(BonusLevelPopup.class) == null && level.isInputFree(), 600));

        // connect_maps/World1/1.lvl: on the bottom row, cells (0,0)-(1,0) and (2,0)-(3,0) are same-colour pairs.
        assertEquals(null, GameHost.findText("1000"));
        link(host, 0, 1);
        assertTrue("one link scores 1000", host.waitFor(() -> GameHost.findText("1000") != null, 120));
        link(host, 2, 3);
        assertTrue("the second link reaches the 2000 target and the level ends",
                host.waitFor(() -> GameHost.findText("New") != null, 600));
        // After the level ends, next.bonus.level reads 1.
        assertEquals(1, GameTestSupport.prefs().getInt("next.bonus.level", 0));
    }

    /**
     * Asserting equal colours first makes a change in the level layout fail here, rather than as a
     * score that never appears.
     */
    private static void link(GameHost host, int fromColumn, int toColumn) {
        Gem a = GameBoard.getInstance().getPieceAt(fromColumn, 0);
        Gem b = GameBoard.getInstance().getPieceAt(toColumn, 0);
        assertEquals(a.color, b.color);
        Vector2 from = center(a);
        Vector2 to = center(b);
        host.drag(from.x, from.y, to.x, to.y);
        host.frames(20);
    }

    private static Vector2 center(Actor actor) {
        // Converts the actor's centre, at half its width and height, to screen coordinates for the
        // drag.
        return GameHost.toScreen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }
}

/*
 * Plays the bonus connect level through simulated touches and checks its linking rules. A drag
 * between gems of different colours links nothing. A drag between gems of the same colour adds one
 * link and 1000 points. A tap on a linked gem takes that link back. The colour formula in the
 * class comment decides which cells pair up. The helpers turn a board cell into the screen
 * position of its gem's centre and let ten frames pass after each drag.
 */
package app.input.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import app.board.GameBoard;
import app.game.board.BoardScreen;
import app.levels.LevelState;
import app.popup.actions.BonusLevelPopup;
import com.badlogic.gdx.math.Vector2;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import game.gem.Gem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Linking rules of the bonus connect level (connect_maps/World1/1.lvl: (x,y) has colour ((x/2)+y)%4). */
@RunWith(RobolectricTestRunner.class)
public class SwapListenerRulesTest {

    @Test
    public void onlySameColourLinksAndTouchingALinkedGemUndoesIt() throws Exception {
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.find(BonusLevelPopup.class) != null, 600));
        host.frames(60);
        // Array.peek gives the last child of the popup's content, which is tapped to start the
        // level.
        host.tap(GameHost.find(BonusLevelPopup.class).content.getChildren().peek());
        BoardScreen level = BoardScreen.current;
        assertTrue(host.waitFor(() -> GameHost.find(BonusLevelPopup.class) == null && level.isInputFree(), 600));
        GameBoard board = GameBoard.getInstance();

        // By ((x/2)+y)%4, (0,0) has colour 0 and (0,1) has colour 1, so the drag is refused and
        // nothing changes.
        drag(host, cell(0, 0), cell(0, 1)); // colour 0 onto colour 1
        assertEquals(0, LevelState.score);
        assertEquals(0, board.matchBuffer.nodes.size);

        // (1,0) gives ((1/2)+0)%4 = 0, the same colour as (0,0), so one link forms.
        drag(host, cell(0, 0), cell(1, 0));
        assertEquals(1000, LevelState.score);
        assertEquals(1, board.matchBuffer.nodes.size);

        Vector2 linked = cell(1, 0);
        host.tap(linked.x, linked.y);
        assertEquals("touching a linked gem takes its link back", 0, LevelState.score);
        assertEquals(0, board.matchBuffer.nodes.size);
    }

    private static Vector2 cell(int column, int row) {
        Gem gem = GameBoard.getInstance().getPieceAt(column, row);
        // Touches are aimed at the gem's centre, converted from its local coordinates to screen
        // space.
        return GameHost.toScreen(gem, gem.getWidth() / 2, gem.getHeight() / 2);
    }

    private static void drag(GameHost host, Vector2 from, Vector2 to) {
        host.drag(from.x, from.y, to.x, to.y);
        host.frames(10);
    }
}

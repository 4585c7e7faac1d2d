package app.board;

import static com.zentafen.three.game.BoardTestSupport.board;
import static com.zentafen.three.game.BoardTestSupport.gem;
import static com.zentafen.three.game.BoardTestSupport.movesShown;
import static com.zentafen.three.game.BoardTestSupport.playLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.board.BoardScreen;
import app.game.celebration.NoMatchesBanner;
import com.zentafen.three.host.GameHost;
import game.gem.Gem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Board rules under the swap, the refill and the reshuffle, driven on the level's own board. */
@RunWith(RobolectricTestRunner.class)
public class GameBoardTest {

    /** Colours by column u, character v: no line and no move anywhere. */
    static final String[] STUCK = {"01343431", "34312014", "40140133", "33403404", "43014033", "20430124", "31341433", "34013442"};

    static void paint(String[] layout) {
        for (int u = 0; u < 8; u++) {
            for (int v = 0; v < 8; v++) gem(u, v).applyColor(layout[u].charAt(v) - '0');
        }
    }

    @Test
    public void swapRequestsAreCheckedAgainRemovedGemsRefillAndAStuckBoardEndsInTheBanner() throws Exception {
        GameHost host = playLevel(0);
        GameBoard board = board();

        // a queued swap whose gem got busy meanwhile is dropped, off the board nothing is queued
        Gem busy = gem(3, 3);
        Gem other = gem(3, 4);
        assertTrue(board.isAreaFree(3, 3, 3, 4));
        busy.setSelected(true);
        host.frame();
        assertNull(board.swapController.nodePool.head);
        busy.setSelected(false);
        assertSame(busy, gem(3, 3));
        assertSame(other, gem(3, 4));
        assertFalse(board.isAreaFree(7, 3, 8, 3));
        assertNull(board.swapController.nodePool.head);
        assertEquals("20", movesShown());

        // gems taken out of a column: those above fall into place, new ones of the level's colours fill the top
        paint(STUCK);
        Gem[] above = {gem(0, 3), gem(0, 4), gem(0, 5), gem(0, 6), gem(0, 7)};
        for (int v = 0; v < 3; v++) {
            Gem gone = gem(0, v);
            board.getCell(0, v).setOccupant(null);
            gone.remove();
        }
        assertTrue(host.waitFor(() -> gem(0, 0) != null && board.hasNoMoves(), 300));
        for (int v = 0; v < 5; v++) assertSame(above[v], gem(0, v));
        for (int v = 5; v < 8; v++) {
            assertNotNull(gem(0, v));
            assertTrue(gem(0, v).color < app.level.LevelManager.instance.goalCount);
        }

        // three colours in diagonal stripes: no move, and no shuffle of them has one either
        for (int u = 0; u < 8; u++) {
            for (int v = 0; v < 8; v++) gem(u, v).applyColor((u + v) % 3);
        }
        assertTrue(host.waitFor(() -> GameHost.find(NoMatchesBanner.class) != null, 120));
        assertEquals(4, BoardScreen.current.phase);
        assertFalse(BoardScreen.current.isInputFree());
        // and, as out of moves, the level is lost
        assertTrue(host.waitFor(() -> GameHost.find(app.popup.actions.LosePopup.class) != null, 600));
    }
}

package com.zentafen.three.game;

import static com.zentafen.three.game.BoardTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zentafen.three.host.GameHost;
import game.gem.Gem;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cleared cells refill from above and cascades follow; the hint comes when the player idles. */
@RunWith(RobolectricTestRunner.class)
public class CascadeJobTest {

    @Test
    public void clearedCellsRefillAndCascadeTheHintComesWhenIdle() throws Exception {
        GameHost host = playLevel(0);
        Gem[] column = new Gem[8];
        for (int v = 0; v < 8; v++) column[v] = gem(1, v);
        drag(host, 3, 3, 3, 4);
        assertTrue(settle(host));
        // row 4 lost x = 1..3; the gems above fell, which lined up colour 4 on row 4 (x = 0..2),
        // and that cleared in turn: the top gem of column 1 came down two rows, new gems filled in
        assertSame(column[7], gem(1, 5));
        assertTrue(scoreShown(host) > 50);
        for (int u = 0; u < 8; u++) {
            for (int v = 0; v < 8; v++) {
                Gem g = gem(u, v);
                assertNotNull(g);
                assertTrue(g.isIdle());
                assertEquals(board().getCell(u, v).getY(), g.getY(), 5f);
            }
        }
        // idle: the hint marker rings a gem that has a move
        assertNull(board().hintLayer.target);
        assertTrue(host.waitFor(() -> board().hintLayer.isVisible() && board().hintLayer.target != null, 900));
        assertTrue(board().shuffler.resolveBoard(true));

        // no move left: the board reshuffles into one with a move
        String[] stuck = {"01343431", "34312014", "40140133", "33403404", "43014033", "20430124", "31341433", "34013442"};
        for (int u = 0; u < 8; u++) {
            for (int v = 0; v < 8; v++) gem(u, v).applyColor(stuck[u].charAt(v) - '0');
        }
        assertFalse(board().shuffler.resolveBoard(true));
        Gem corner = gem(0, 0);
        assertTrue(host.waitFor(() -> gem(0, 0) != corner, 60));
        assertTrue(settle(host));
        assertTrue(board().shuffler.resolveBoard(true));
        assertEquals(0, app.game.board.BoardScreen.current.phase);
        assertEquals("19", movesShown());
    }
}

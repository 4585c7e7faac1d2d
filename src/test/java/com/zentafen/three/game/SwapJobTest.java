package com.zentafen.three.game;

import static com.zentafen.three.game.BoardTestSupport.*;
import static org.junit.Assert.assertEquals;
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

/** A swap that makes a line clears it, scores and takes a move; one that does not goes back. */
@RunWith(RobolectricTestRunner.class)
public class SwapJobTest {

    @Test
    public void swapThatMatchesClearsScoresAndTakesAMoveOtherSwapsBack() throws Exception {
        GameHost host = playLevel(0);
        assertEquals("20", movesShown());
        assertEquals(0, scoreShown(host));
        Gem moved = gem(3, 3);

        // World 1 level 1: (3,3) up onto (3,4) lines up colour 0 on row 4 (x = 1..3)
        drag(host, 3, 3, 3, 4);
        assertTrue(host.waitFor(() -> moved.isDestroying(), 30));
        assertTrue(settle(host));
        assertEquals("19", movesShown());
        assertTrue(scoreShown(host) >= 50);
        assertNotEquals(moved, gem(3, 4));

        // (0,0) onto (1,0) makes no line: the gems go back, the wrong-move sound plays, no move is taken
        AtomicInteger wrong = countPlays(58);
        Gem left = gem(0, 0);
        Gem right = gem(1, 0);
        int score = scoreShown(host);
        drag(host, 0, 0, 1, 0);
        assertTrue(host.waitFor(() -> left.isSelected(), 30));
        assertTrue(settle(host));
        assertSame(left, gem(0, 0));
        assertSame(right, gem(1, 0));
        assertEquals(0f, left.getX(), 0.5f);
        assertEquals("19", movesShown());
        assertEquals(score, scoreShown(host));
        assertTrue(host.waitFor(() -> wrong.get() > 0, 30));
    }
}

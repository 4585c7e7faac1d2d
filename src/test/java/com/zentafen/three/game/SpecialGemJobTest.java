package com.zentafen.three.game;

import static com.zentafen.three.game.BoardTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.board2.SetPool;
import app.game.board.BoardScreen;
import com.zentafen.three.host.GameHost;
import game.gem.Gem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A run of four makes a line gem; two specials swapped together go off and their waves clear their lines. */
@RunWith(RobolectricTestRunner.class)
public class SpecialGemJobTest {

    @org.junit.Before
    public void freshStart() throws Exception {
        if (app.core.GameApp.instance != null) GameTestSupport.freshStart();
    }

    @Test
    public void swapWhoseMatchSetsOffALineGemTakesOneMove() throws Exception {
        GameHost host = playLevel(7);
        // World 1 level 8: (6,5) down onto (6,4) lines up colour 3 with the line gem (5,4), whose wave sweeps row 4
        // while the other gem still slides up out of it
        Gem line = gem(5, 4);
        drag(host, 6, 5, 6, 4);
        assertTrue(host.waitFor(() -> line.isDestroying() || line.isDead(), 30));
        assertTrue(settle(host));
        assertEquals("24", movesShown());

        // a bomb set off in a match gets the group's set (MatchSolver) and shares it with its two waves: while
        // another group's (empty) set is in use, that set still goes back to SetPool once, so the pool never
        // hands one set to two waves
        Gem bomb = null;
        for (int u = 0; u < 64; u++) if (gem(u % 8, u / 8) != null && gem(u % 8, u / 8).type == 1) bomb = gem(u % 8, u / 8);
        SetPool.obtain();
        bomb.addSwapAction(0f, null, SetPool.obtain());
        host.frames(300);
        Set<HashSet<Gem>> free = Collections.newSetFromMap(new IdentityHashMap<>());
        free.addAll(SetPool.freeSets);
        assertEquals(SetPool.freeSets.size(), free.size());
    }

    @Test
    public void fourInARowMakesALineGemAndTwoSpecialsSwappedGoOffTogether() throws Exception {
        GameHost host = playLevel(7);
        // World 1 level 8: (2,1) down onto (2,0) makes 4 of colour 0 on row 0 -> a line gem
        assertEquals("25", movesShown());
        drag(host, 2, 1, 2, 0);
        assertTrue(settle(host));
        Gem line = gem(2, 0);
        assertTrue("line gem: " + line, line.type == 2 || line.type == 3);
        assertEquals(0, line.color);

        // line gem (5,4) swapped with the bomb (5,5): both go off together and their waves clear rows 4 and 5
        Gem a = gem(5, 4);
        Gem b = gem(5, 5);
        assertEquals(2, a.type);
        assertEquals(1, b.type);
        List<Gem> rows = new ArrayList<>();
        for (int u = 0; u < 8; u++) {
            rows.add(gem(u, 4));
            rows.add(gem(u, 5));
        }
        int score = scoreShown(host);
        drag(host, 5, 4, 5, 5);
        assertTrue("not hit: " + rows, host.waitFor(() -> {
            rows.removeIf(g -> g.isDestroying() || g.isDead());
            return rows.isEmpty();
        }, 120));
        assertEquals("23", movesShown());
        // 11 plain gems on those rows score 20 each besides the pair; then the board settles, or the goals are met
        assertTrue(score + " -> " + scoreShown(host), scoreShown(host) >= score + 500 + 11 * 20);
        assertTrue(host.waitFor(() -> BoardScreen.current.phase != 0 || BoardScreen.current.isInputFree() && board().hasNoMoves(), 900));
    }
}

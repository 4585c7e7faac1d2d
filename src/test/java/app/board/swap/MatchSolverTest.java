package app.board.swap;

import static com.zentafen.three.game.BoardTestSupport.board;
import static com.zentafen.three.game.BoardTestSupport.gem;
import static com.zentafen.three.game.BoardTestSupport.playLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.levels.LevelState;
import com.zentafen.three.host.GameHost;
import game.gem.Gem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The match rules on the level's own board: which runs clear, once, and which specials they leave. */
@RunWith(RobolectricTestRunner.class)
public class MatchSolverTest {

    /** Colours by column u, character v; the only runs are the ones named in the test. */
    static final String[] LAYOUT = {"04423430", "04312010", "30142130", "33402404", "33312033", "20432124", "31341222", "11113442"};

    static Gem[] gems(int... uv) {
        Gem[] out = new Gem[uv.length / 2];
        for (int i = 0; i < out.length; i++) out[i] = gem(uv[2 * i], uv[2 * i + 1]);
        return out;
    }

    /** The one gem of a cleared run that stays, converted to the given special type. */
    static boolean oneBecomes(Gem[] run, int type) {
        int specials = 0;
        for (Gem g : run) {
            if (g.cell != null && g.isIdle() && g.type == type) specials++;
        }
        return specials == 1;
    }

    @Test
    public void runsClearOnceRunsOfFourFiveAndCrossingsLeaveSpecialsBlockedAndShortRunsStay() throws Exception {
        GameHost host = playLevel(0);
        MatchSolver solver = board().matchFinder;
        for (int u = 0; u < 8; u++) {
            for (int v = 0; v < 8; v++) gem(u, v).applyColor(LAYOUT[u].charAt(v) - '0');
        }
        Gem[] three = gems(0, 7, 1, 7, 2, 7);
        Gem[] four = gems(7, 0, 7, 1, 7, 2, 7, 3);
        Gem[] five = gems(1, 4, 2, 4, 3, 4, 4, 4, 5, 4);
        Gem[] corner = gems(2, 0, 3, 0, 4, 0, 4, 1, 4, 2);
        Gem[] pair = gems(0, 1, 0, 2);
        Gem[] blocked = gems(6, 5, 6, 6, 6, 7);
        blocked[0].setFalling(true);

        int score = LevelState.score;
        solver.resolve();
        int scored = LevelState.score - score;
        for (Gem[] run : new Gem[][]{three, four, five, corner}) {
            for (Gem g : run) assertTrue(g.isDestroying());
        }
        for (Gem g : pair) assertFalse(g.isDestroying());
        for (Gem g : blocked) assertFalse(g.isDestroying());
        assertTrue(scored > 0);
        // the runs found are being cleared: a second pass scores nothing more
        solver.resolve();
        assertEquals(scored, LevelState.score - score);

        blocked[0].setFalling(false);
        boolean[] seen = new boolean[3];
        host.waitFor(() -> {
            seen[0] |= oneBecomes(four, 2);
            seen[1] |= oneBecomes(five, 4);
            seen[2] |= oneBecomes(corner, 1);
            return seen[0] && seen[1] && seen[2];
        }, 300);
        assertTrue("line gem from a run of four", seen[0]);
        assertTrue("colour bomb from a run of five", seen[1]);
        assertTrue("bomb where two runs cross", seen[2]);
    }
}

package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.game.board.BoardScreen;
import app.game.board.MapScreen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zentafen.three.host.GameHost;
import game.board.hud.AnimatedScoreLabel;
import game.board.hud.CounterLabel;
import game.gem.Gem;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J9-J11: playing the board with drags on the level screen, as a player does. */
@RunWith(RobolectricTestRunner.class)
public class BoardJobTest {

    /**
     * Stands where a player with the given number of passed levels stands (progress.data, and the
     * level-1 bonus round already offered), taps Play and waits for the settled board of the next
     * level.
     */
    static GameHost playLevel(int passed) throws Exception {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "progress.data")))) {
            out.writeInt(1);
            for (int i = 0; i < passed; i++) {
                out.write(3);
                out.writeInt(5000);
            }
        }
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("next.bonus.level", 1).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600));
        assertTrue(settle(host));
        MathUtils.random.setSeed(7);
        return host;
    }

    static GameBoard board() {
        return BoardScreen.current.board;
    }

    static Gem gem(int u, int v) {
        return board().getCell(u, v).occupant;
    }

    /** Waits until the player may act again and every gem rests in its cell. */
    static boolean settle(GameHost host) {
        return host.waitFor(() -> BoardScreen.current != null && BoardScreen.current.hasMoves() && board().hasNoMoves(), 900);
    }

    /** Drags the gem of one cell onto another, in screen pixels taken from the board's cells. */
    static void drag(GameHost host, int u0, int v0, int u1, int v1) {
        Vector2 from = GameHost.toScreen(board().getCell(u0, v0), 27.5f, 27.5f);
        Vector2 to = GameHost.toScreen(board().getCell(u1, v1), 27.5f, 27.5f);
        host.drag(from.x, from.y, to.x, to.y);
    }

    static String movesShown() {
        return GameHost.find(CounterLabel.class).label.getText().toString();
    }

    static int scoreShown(GameHost host) {
        AnimatedScoreLabel score = GameHost.find(AnimatedScoreLabel.class);
        host.waitFor(() -> score.shown == score.target, 300);
        return Integer.parseInt(score.label.getText().toString().replaceAll("[^0-9]", ""));
    }

    /** Counts the plays of one of the game's sounds (the audio device is outside the game). */
    static AtomicInteger countPlays(int soundId) {
        AtomicInteger plays = new AtomicInteger();
        Sound real = SoundBank.soundsById.get(soundId);
        assertNotNull(real);
        SoundBank.soundsById.put(soundId, (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("play")) plays.incrementAndGet();
                    return method.invoke(real, args);
                }));
        return plays;
    }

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

        // line gem (5,4) swapped with the bomb (5,5): both go off together
        Gem a = gem(5, 4);
        Gem b = gem(5, 5);
        assertEquals(2, a.type);
        assertEquals(1, b.type);
        int score = scoreShown(host);
        drag(host, 5, 4, 5, 5);
        assertTrue(host.waitFor(() -> a.isDestroying() && b.isDestroying(), 30));
        assertTrue(settle(host));
        assertTrue(scoreShown(host) >= score + 500);
        assertEquals("23", movesShown());
    }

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
                assertEquals(board().getCell(u, v).getY(), g.getY(), 0.5f);
            }
        }
        // idle: the hint marker rings a gem that has a move
        assertNull(board().hintLayer.target);
        assertTrue(host.waitFor(() -> board().hintLayer.isVisible() && board().hintLayer.target != null, 900));
        assertTrue(board().shuffler.resolveBoard(true));
    }
}

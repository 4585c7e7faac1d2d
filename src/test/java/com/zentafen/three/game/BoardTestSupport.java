package com.zentafen.three.game;

import static org.junit.Assert.assertNotNull;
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
import org.robolectric.RuntimeEnvironment;

/** Steps of the board tests: reach a level's board, drag gems, read the HUD. */
public final class BoardTestSupport {
    private BoardTestSupport() {
    }

    /**
     * Stands where a player with the given number of passed levels stands (progress.data, the
     * level-1 bonus round already offered, the booster tutorials seen), taps Play and waits for
     * the settled board of the next level.
     */
    public static GameHost playLevel(int passed) throws Exception {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "progress.data")))) {
            out.writeInt(1);
            for (int i = 0; i < passed; i++) {
                out.write(3);
                out.writeInt(5000);
            }
        }
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("next.bonus.level", 1)
                .putBoolean("flag.hammer.tutorial", true).putBoolean("flag.arrow.tutorial", true)
                .putBoolean("flag.rocket.tutorial", true).putBoolean("flag.shuffle.tutorial", true).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue("on " + GameHost.screen(), host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600));
        boolean settled = settle(host);
        assertTrue("input locks " + BoardScreen.current.inputLocker.usedIds + ", phase " + BoardScreen.current.phase, settled);
        MathUtils.random.setSeed(7);
        return host;
    }

    public static GameBoard board() {
        return BoardScreen.current.board;
    }

    public static Gem gem(int u, int v) {
        return board().getCell(u, v).occupant;
    }

    /** Waits until the player may act again and every gem rests in its cell. */
    public static boolean settle(GameHost host) {
        return host.waitFor(() -> BoardScreen.current != null && BoardScreen.current.isInputFree() && board().hasNoMoves(), 900);
    }

    /** Drags the gem of one cell onto another, in screen pixels taken from the board's cells. */
    public static void drag(GameHost host, int u0, int v0, int u1, int v1) {
        Vector2 from = GameHost.toScreen(board().getCell(u0, v0), 27.5f, 27.5f);
        Vector2 to = GameHost.toScreen(board().getCell(u1, v1), 27.5f, 27.5f);
        host.drag(from.x, from.y, to.x, to.y);
    }

    public static String movesShown() {
        return GameHost.find(CounterLabel.class).label.getText().toString();
    }

    public static int scoreShown(GameHost host) {
        AnimatedScoreLabel score = GameHost.find(AnimatedScoreLabel.class);
        host.waitFor(() -> score.shown == score.target, 300);
        return Integer.parseInt(score.label.getText().toString().replaceAll("[^0-9]", ""));
    }

    /** Counts the plays of one of the game's sounds (the audio device is outside the game). */
    public static AtomicInteger countPlays(int soundId) {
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
}

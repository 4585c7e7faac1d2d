package com.zentafen.three.game;

import app.board.GameBoard;
import app.game.board.BoardScreen;
import app.game.board.MapScreen;
import app.levels.LevelState;
import com.badlogic.gdx.math.Vector2;
import com.zentafen.three.host.GameHost;
import game.gem.Gem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndgameProbeTest {
    static void dump(String tag) {
        GameBoard b = BoardScreen.current.board;
        StringBuilder sb = new StringBuilder(tag + " score=" + LevelState.moveCount + " moves=" + LevelState.currentLevel + " phase=" + BoardScreen.current.phase + " hasMoves=" + BoardScreen.current.hasMoves()
                + " goals=" + LevelState.starMap + " popups=" + app.ui.popup.PopupManager.getInstance().isEmpty() + "\n");
        System.out.println(sb);
    }

    static void busy() {
        GameBoard b = BoardScreen.current.board;
        StringBuilder sb = new StringBuilder("busy ids=" + BoardScreen.current.inputLocker.usedIds + "\n");
        for (int v = 7; v >= 0; v--) {
            for (int u = 0; u < 8; u++) {
                app.game.rocket.Cell c = b.getCell(u, v);
                Gem g = c.occupant;
                sb.append(c.isLocked() ? "L" : " ").append(g == null ? "." : (g.color + "t" + g.type + (g.isIdle() ? "" : "*"))).append("\t");
            }
            sb.append("\n");
        }
        System.out.println(sb);
    }

    static int color(int u, int v) {
        if (u < 0 || v < 0 || u > 7 || v > 7) return -100 - u * 8 - v;
        Gem g = BoardScreen.current.board.getCell(u, v).occupant;
        return g == null ? -200 - u * 8 - v : g.color;
    }

    static boolean line(int[][] c, int u, int v) {
        int k = c[u][v];
        int n = 1;
        for (int i = u - 1; i >= 0 && c[i][v] == k; i--) n++;
        for (int i = u + 1; i < 8 && c[i][v] == k; i++) n++;
        if (n >= 3) return true;
        n = 1;
        for (int i = v - 1; i >= 0 && c[u][i] == k; i--) n++;
        for (int i = v + 1; i < 8 && c[u][i] == k; i++) n++;
        return n >= 3;
    }

    /** A swap {u0,v0,u1,v1} that makes a line, or null. */
    static int[] findSwap() {
        int[][] c = new int[8][8];
        for (int u = 0; u < 8; u++) for (int v = 0; v < 8; v++) c[u][v] = color(u, v);
        for (int u = 0; u < 8; u++) for (int v = 0; v < 8; v++) {
            for (int[] d : new int[][]{{1, 0}, {0, 1}}) {
                int u1 = u + d[0], v1 = v + d[1];
                if (u1 > 7 || v1 > 7 || c[u][v] < 0 || c[u1][v1] < 0) continue;
                int t = c[u][v]; c[u][v] = c[u1][v1]; c[u1][v1] = t;
                boolean ok = line(c, u, v) || line(c, u1, v1);
                t = c[u][v]; c[u][v] = c[u1][v1]; c[u1][v1] = t;
                if (ok) return new int[]{u, v, u1, v1};
            }
        }
        return null;
    }

    static Vector2 cell(int u, int v) {
        GameBoard b = BoardScreen.current.board;
        return GameHost.toScreen(b.getCell(u, v), 27.5f, 27.5f);
    }

    @Test
    public void loseProbe() throws Exception {
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("last-world", 0).putInt("last-level", 9)
                .putBoolean("flag.hammer.tutorial", true).putBoolean("flag.arrow.tutorial", true)
                .putBoolean("flag.rocket.tutorial", true).putBoolean("flag.shuffle.tutorial", true)
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).putInt("next.bonus.level", 4).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.screen() instanceof app.game.board.TutorialScreen, 900);
        host.waitFor(() -> LevelPlay.levelButton("11") != null, 300);
        host.tap(LevelPlay.levelButton("11"));
        host.waitFor(() -> GameHost.find(app.popup.actions.BoostPopup.class) != null, 120);
        app.popup.actions.BoostPopup popup = GameHost.find(app.popup.actions.BoostPopup.class);
        host.frames(30);
        com.badlogic.gdx.scenes.scene2d.Actor play = GameHost.find(a -> a instanceof com.badlogic.gdx.scenes.scene2d.Group && ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren().size == 2
                && ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren().get(1) instanceof game.board.hud.AtlasImageActor && LevelPlay.isIn(a, popup));
        host.tap(play);
        host.waitFor(() -> GameHost.screen() instanceof MapScreen, 900);
        host.waitFor(() -> BoardScreen.current.hasMoves() && BoardScreen.current.phase == 0, 600);
        dump("start level " + app.core.GameApp.getSettings().levelNumber);
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 30 && BoardScreen.current.phase == 0; i++) {
            int[] s = LevelPlay.findSwap((x, y) -> y >= 5);
            if (s == null) s = LevelPlay.findSwap((x, y) -> true);
            if (s == null) { dump("no swap"); busy(); break; }
            GameBoard board = LevelPlay.board();
            Vector2 from = GameHost.toScreen(board, app.game.rocket.Board.cellCenterX(s[0]), app.game.rocket.Board.cellCenterY(s[1]));
            Vector2 to = GameHost.toScreen(board, app.game.rocket.Board.cellCenterX(s[2]), app.game.rocket.Board.cellCenterY(s[3]));
            host.drag(from.x, from.y, to.x, to.y);
            host.frames(10);
            if (!host.waitFor(() -> BoardScreen.current.phase != 0 || BoardScreen.current.hasMoves() && BoardScreen.current.board.hasNoMoves(), 300)) busy();
            dump("swap " + java.util.Arrays.toString(s) + " t=" + (System.currentTimeMillis() - t0));
        }
        for (int i = 0; i < 30; i++) { GameTestSupport.waitMillis(host, () -> false, 500); dump("after " + i + " coins=" + app.assets.Assets.getCoins() + " stars=" + app.core.GameApp.getSettings().getLevelStatus(0, 11)); }
        com.zentafen.three.host.GameStart.printStages();
    }

    @Test
    public void pauseProbe() throws Exception {
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("next.bonus.level", 1).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600);
        host.waitFor(() -> BoardScreen.current.hasMoves() && BoardScreen.current.phase == 0, 600);
        host.key(android.view.KeyEvent.KEYCODE_BACK);
        host.frames(30);
        com.zentafen.three.host.GameStart.printStages();
        GameTestSupport.tapText(host, "Restart");
        host.frames(60);
        dump("after restart");
        host.key(android.view.KeyEvent.KEYCODE_BACK);
        host.frames(30);
        GameTestSupport.tapText(host, "Resume");
        host.frames(30);
        dump("after resume");
        host.key(android.view.KeyEvent.KEYCODE_BACK);
        host.frames(30);
        GameTestSupport.tapText(host, "Main menu");
        host.frames(300);
        System.out.println("screen " + GameHost.screen());
        com.zentafen.three.host.GameStart.printStages();
    }

    @Test
    public void tutorialProbe() throws Exception {
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("next.bonus.level", 1)
                .putInt("last-world", 0).putInt("last-level", 0).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600);
        host.frames(300);
        dump("tutorial level " + app.core.GameApp.getSettings().currentLevel);
        com.zentafen.three.host.GameStart.printStages();
    }

    public void explore() throws Exception {
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("next.bonus.level", 3)
                .putInt("last-world", 0).putInt("last-level", 6).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600);
        host.waitFor(() -> BoardScreen.current.hasMoves() && BoardScreen.current.phase == 0, 600);
        dump("start level " + app.core.GameApp.getSettings().currentLevel);
        for (int i = 0; i < 40 && BoardScreen.current.phase == 0; i++) {
            if (!host.waitFor(() -> BoardScreen.current.hasMoves() && BoardScreen.current.board.hasNoMoves() || BoardScreen.current.phase != 0, 300)) { busy(); }
            if (BoardScreen.current.phase != 0) break;
            int[] s = findSwap();
            if (s == null) { dump("no swap"); break; }
            Vector2 a = cell(s[0], s[1]), b = cell(s[2], s[3]);
            host.drag(a.x, a.y, b.x, b.y);
            host.frames(20);
            dump("swap " + java.util.Arrays.toString(s));
        }
        for (int i = 0; i < 30; i++) { host.frames(30); dump("after"); }
        com.zentafen.three.host.GameStart.printStages();
    }
}

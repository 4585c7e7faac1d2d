package com.zentafen.three.game;

import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.GameStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObstacleJobTest {

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        GameTestSupport.prefs().edit().putInt("last-world", 0).putInt("last-level", Integer.getInteger("ll", 11)).putInt("user.age", 13)
                .putBoolean("flag.hammer.tutorial", true).putBoolean("flag.arrow.tutorial", true)
                .putBoolean("flag.rocket.tutorial", true).putBoolean("flag.shuffle.tutorial", true).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.screen() instanceof app.game.board.TutorialScreen || GameHost.screen() instanceof app.game.board.MapScreen, 600);
        if (GameHost.screen() instanceof app.game.board.MapScreen) { host.frames(200); dump(); play(host); return; }
        host.frames(60);
        new app.levels.ui.LevelList.LevelClickAction(Integer.getInteger("lvl", 13)).run();
        host.frames(60);
        app.popup.actions.BoostPopup popup = GameHost.find(app.popup.actions.BoostPopup.class);
        System.out.println("POPUP " + popup);
        com.badlogic.gdx.scenes.scene2d.Actor play = GameHost.find(a -> a instanceof com.badlogic.gdx.scenes.scene2d.Group && a.getParent() != null && ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren().size == 2 && ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren().get(1) instanceof game.board.hud.AtlasImageActor && isIn(a, popup));
        System.out.println("PLAY " + play);
        host.tap(play);
        host.waitFor(() -> GameHost.screen() instanceof app.game.board.MapScreen, 600);
        host.frames(300);
        System.out.println("SCREEN " + GameHost.screen());
        dump();
        play(host);
    }

    static void play(GameHost host) {
        app.board.GameBoard b = ((app.game.board.BoardScreen) GameHost.screen()).board;
        System.out.println("GOALS " + goals());
        for (int m = 0; m < Integer.getInteger("moves", 6); m++) {
            int[] s = findSwap((x, y) -> Boolean.getBoolean("any") || x >= 0 && y >= 0 && x < 8 && y < 8 && (b.getCell(x, y).type != 0 || b.getCell(x, y).stateBits != 0));
            if (s == null) { System.out.println("NO SWAP"); break; }
            System.out.println("SWAP " + java.util.Arrays.toString(s) + " popups=" + app.ui.popup.PopupManager.getInstance() + " tut=" + GameHost.find(a -> a.getClass().getSimpleName().contains("Tutorial")) + " " + GameHost.find(a -> a.getClass().getSimpleName().contains("PopupButton")));
            swap(host, s);
            host.frames(150);
            dump();
            System.out.println("GOALS " + goals());
        }
    }

    static void dump() {
        app.board.GameBoard b = ((app.game.board.BoardScreen) GameHost.screen()).board;
        StringBuilder sb = new StringBuilder();
        for (int r = 7; r >= 0; r--) {
            sb.append("y=").append(r).append(' ');
            for (int c = 0; c < 8; c++) {
                app.game.rocket.Cell cell = b.getCell(c, r);
                game.gem.Gem g = cell.occupant;
                sb.append(String.format("%2d/%02x/%x/%s/%s%s ", cell.type, cell.stateBits, cell.flags,
                        cell.behavior == null ? "-" : cell.behavior.getClass().getSimpleName().substring(0, 4),
                        g == null ? "--" : g.type + ":" + g.color + ":" + Integer.toHexString(g.flags), cell.enabled ? "" : "X"));
            }
            sb.append('\n');
        }
        System.out.println(sb + "dist=" + app.board.GameBoard.distributionEnabled + " same=" + (b == app.board.GameBoard.getInstance()));
    }

    /** A swap {c0,r0,c1,r1} whose match touches one of the target cells, or null. */
    static int[] findSwap(java.util.function.BiPredicate<Integer, Integer> target) {
        app.board.GameBoard b = ((app.game.board.BoardScreen) GameHost.screen()).board;
        int[][] colour = new int[8][8];
        for (int c = 0; c < 8; c++) for (int r = 0; r < 8; r++) {
            game.gem.Gem g = b.getCell(c, r).occupant;
            colour[c][r] = g != null && b.getCell(c, r).enabled && g.type == 0 ? g.color : -1 - c * 8 - r;
        }
        int[][] dirs = {{1, 0}, {0, 1}};
        for (int c = 0; c < 8; c++) for (int r = 0; r < 8; r++) for (int[] d : dirs) {
            int c1 = c + d[0], r1 = r + d[1];
            if (c1 > 7 || r1 > 7) continue;
            if (!app.board.GameBoard.hasPiece(b.getCell(c, r)) || !app.board.GameBoard.hasPiece(b.getCell(c1, r1))) continue;
            if (!b.obstacleMap.checkWall(c, r, c1, r1)) continue;
            int t = colour[c][r]; colour[c][r] = colour[c1][r1]; colour[c1][r1] = t;
            boolean hit = false;
            for (int x = 0; x < 8 && !hit; x++) for (int y = 0; y < 8 && !hit; y++) {
                if (colour[x][y] < 0 || !inLine(colour, x, y)) continue;
                hit = target.test(x, y) || target.test(x + 1, y) || target.test(x - 1, y) || target.test(x, y + 1) || target.test(x, y - 1);
            }
            t = colour[c][r]; colour[c][r] = colour[c1][r1]; colour[c1][r1] = t;
            if (hit) return new int[]{c, r, c1, r1};
        }
        return null;
    }

    static boolean inLine(int[][] k, int x, int y) {
        int h = 1, v = 1;
        for (int i = x - 1; i >= 0 && k[i][y] == k[x][y]; i--) h++;
        for (int i = x + 1; i < 8 && k[i][y] == k[x][y]; i++) h++;
        for (int i = y - 1; i >= 0 && k[x][i] == k[x][y]; i--) v++;
        for (int i = y + 1; i < 8 && k[x][i] == k[x][y]; i++) v++;
        return h >= 3 || v >= 3;
    }

    static void swap(GameHost host, int[] s) {
        app.board.GameBoard b = ((app.game.board.BoardScreen) GameHost.screen()).board;
        com.badlogic.gdx.math.Vector2 from = GameHost.toScreen(b, app.game.rocket.Board.cellCenterX(s[0]), app.game.rocket.Board.cellCenterY(s[1]));
        com.badlogic.gdx.math.Vector2 to = GameHost.toScreen(b, app.game.rocket.Board.cellCenterX(s[2]), app.game.rocket.Board.cellCenterY(s[3]));
        host.drag(from.x, from.y, to.x, to.y);
    }

    static String goals() {
        StringBuilder sb = new StringBuilder();
        for (com.badlogic.gdx.scenes.scene2d.Actor a : GameHost.actors())
            if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.Label && isIn(a, GameHost.find(game.board.hud.TopPanel.class)))
                sb.append('"').append(((com.badlogic.gdx.scenes.scene2d.ui.Label) a).getText()).append("\" ");
        return sb.toString();
    }

    static boolean isIn(com.badlogic.gdx.scenes.scene2d.Actor a, com.badlogic.gdx.scenes.scene2d.Actor p) {
        for (; a != null; a = a.getParent()) if (a == p) return true;
        return false;
    }
}

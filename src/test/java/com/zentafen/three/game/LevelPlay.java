package com.zentafen.three.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.board.GameBoard;
import app.game.board.BoardScreen;
import app.game.board.MapScreen;
import app.game.board.TutorialScreen;
import app.game.rocket.Board;
import app.levels.ui.LevelButton;
import app.popup.actions.BoostPopup;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.host.GameHost;
import game.board.hud.AtlasImageActor;
import game.gem.Gem;
import java.util.function.BiPredicate;

/** Steps of the level tests: reach a level from the menu as a returning player, and play swaps on its board. */
public final class LevelPlay {
    private LevelPlay() {
    }

    /**
     * Stands where a player who passed World 1 (12 levels) and the levels of World 2 before {@code worldTwoLevel}
     * would stand (the booster tutorials and today's daily bonus seen), then plays that level from the title:
     * Play, its button on the map, Play on the boost popup.
     */
    public static GameHost enterWorldTwo(int worldTwoLevel) throws Exception {
        GameTestSupport.prefs().edit()
                .putInt("last-world", worldTwoLevel > 1 ? 1 : 0).putInt("last-level", worldTwoLevel > 1 ? worldTwoLevel - 2 : 11)
                .putBoolean("flag.hammer.tutorial", true).putBoolean("flag.arrow.tutorial", true)
                .putBoolean("flag.rocket.tutorial", true).putBoolean("flag.shuffle.tutorial", true)
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 900));
        String number = String.valueOf(12 + worldTwoLevel);
        assertTrue("no level button " + number, host.waitFor(() -> levelButton(number) != null, 300));
        host.tap(levelButton(number));
        assertTrue(host.waitFor(() -> GameHost.find(BoostPopup.class) != null, 120));
        BoostPopup popup = GameHost.find(BoostPopup.class);
        host.frames(30);
        Actor play = GameHost.find(a -> a instanceof Group && ((Group) a).getChildren().size == 2
                && ((Group) a).getChildren().get(1) instanceof AtlasImageActor && isIn(a, popup));
        assertNotNull(play);
        host.tap(play);
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 900));
        // the goals popup flies to the HUD before the board takes swaps
        host.frames(240);
        return host;
    }

    static Actor levelButton(String number) {
        return GameHost.find(a -> a instanceof LevelButton && GameHost.find(l -> l instanceof Label
                && ((Label) l).getText().toString().equals(number) && isIn(l, a)) != null);
    }

    public static boolean isIn(Actor actor, Actor parent) {
        for (; actor != null; actor = actor.getParent()) if (actor == parent) return true;
        return false;
    }

    public static GameBoard board() {
        return ((BoardScreen) GameHost.screen()).board;
    }

    /**
     * A swap {col, row, col, row} of two free gems, with no wall between them, that lines up three or more plain
     * gems of one colour, one of them on a cell the target accepts; null if the board has none.
     */
    public static int[] findSwap(BiPredicate<Integer, Integer> target) {
        GameBoard board = board();
        int[][] colour = new int[8][8];
        for (int c = 0; c < 8; c++) for (int r = 0; r < 8; r++) {
            Gem gem = board.getCell(c, r).occupant;
            colour[c][r] = gem != null && board.getCell(c, r).enabled && gem.type == 0 ? gem.color : -1 - c * 8 - r;
        }
        for (int c = 0; c < 8; c++) for (int r = 0; r < 8; r++) for (int d = 0; d < 2; d++) {
            int c1 = c + 1 - d, r1 = r + d;
            if (c1 > 7 || r1 > 7 || !GameBoard.hasPiece(board.getCell(c, r)) || !GameBoard.hasPiece(board.getCell(c1, r1))
                    || !board.obstacleMap.checkWall(c, r, c1, r1)) continue;
            swapColours(colour, c, r, c1, r1);
            boolean hit = false;
            for (int x = 0; x < 8 && !hit; x++) for (int y = 0; y < 8 && !hit; y++) {
                hit = colour[x][y] >= 0 && inLine(colour, x, y) && target.test(x, y);
            }
            swapColours(colour, c, r, c1, r1);
            if (hit) return new int[]{c, r, c1, r1};
        }
        return null;
    }

    private static void swapColours(int[][] colour, int c, int r, int c1, int r1) {
        int t = colour[c][r];
        colour[c][r] = colour[c1][r1];
        colour[c1][r1] = t;
    }

    private static boolean inLine(int[][] k, int x, int y) {
        int h = 1, v = 1;
        for (int i = x - 1; i >= 0 && k[i][y] == k[x][y]; i--) h++;
        for (int i = x + 1; i < 8 && k[i][y] == k[x][y]; i++) h++;
        for (int i = y - 1; i >= 0 && k[x][i] == k[x][y]; i--) v++;
        for (int i = y + 1; i < 8 && k[x][i] == k[x][y]; i++) v++;
        return h >= 3 || v >= 3;
    }

    /** Drags the gem of the first cell onto the second, as a finger would, and lets the board settle. */
    public static void swap(GameHost host, int[] swap) {
        GameBoard board = board();
        Vector2 from = GameHost.toScreen(board, Board.cellCenterX(swap[0]), Board.cellCenterY(swap[1]));
        Vector2 to = GameHost.toScreen(board, Board.cellCenterX(swap[2]), Board.cellCenterY(swap[3]));
        host.drag(from.x, from.y, to.x, to.y);
        host.frames(150);
    }
}

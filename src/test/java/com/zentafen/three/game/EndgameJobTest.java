package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.assets.Assets;
import app.core.GameApp;
import app.game.board.BoardScreen;
import app.game.board.MapScreen;
import app.game.board.TutorialScreen;
import app.game.celebration.VictoryOverlay;
import app.levels.LevelState;
import app.popup.actions.BoostPopup;
import app.popup.actions.LosePopup;
import app.popup.actions.PausePopup;
import app.popup.actions.WoodenPopup;
import c.g.a.a.b1.victory.LevelProgressGroup;
import c.g.a.a.b1.victory.ReplayPopup;
import c.g.a.a.b1.victory.VictoryScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.host.GameHost;
import game.board.hud.AtlasImageActor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14-J17: winning, losing, pausing a level, and the scripted tutorial of World 1 level 2. */
@RunWith(RobolectricTestRunner.class)
public class EndgameJobTest {

    /** A returning player who passed the levels before {@code level} of World 1 and has seen the booster tutorials. */
    static void standBefore(int level) throws Exception {
        GameTestSupport.freshStart();
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("last-world", 0).putInt("last-level", level - 2)
                .putInt("next.bonus.level", 4)
                .putBoolean("flag.hammer.tutorial", true).putBoolean("flag.arrow.tutorial", true)
                .putBoolean("flag.rocket.tutorial", true).putBoolean("flag.shuffle.tutorial", true)
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
    }

    /** From the title: Play goes straight into levels up to 10, later ones are picked on the map and started from BoostPopup. */
    static GameHost play(int level) throws Exception {
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        if (level > 10) {
            assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 900));
            assertTrue(host.waitFor(() -> LevelPlay.levelButton(String.valueOf(level)) != null, 300));
            host.tap(LevelPlay.levelButton(String.valueOf(level)));
            tapBoostPlay(host);
        }
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 900));
        assertTrue(host.waitFor(EndgameJobTest::playable, 900));
        return host;
    }

    static void tapBoostPlay(GameHost host) {
        assertTrue(host.waitFor(() -> GameHost.find(BoostPopup.class) != null, 300));
        BoostPopup popup = GameHost.find(BoostPopup.class);
        host.frames(30);
        Actor play = GameHost.find(a -> a instanceof Group && ((Group) a).getChildren().size == 2
                && ((Group) a).getChildren().get(1) instanceof AtlasImageActor && LevelPlay.isIn(a, popup));
        host.tap(play);
    }

    /** The level takes swaps: input free, board settled, phase 0. */
    static boolean playable() {
        BoardScreen screen = BoardScreen.current;
        return screen != null && screen.phase == 0 && screen.hasMoves() && screen.board.hasNoMoves();
    }

    /** Plays matching swaps near the given rows until the level leaves phase 0 (won or out of moves). */
    static void playUntilOver(GameHost host, int fromRow) {
        for (int i = 0; i < 60 && BoardScreen.current.phase == 0; i++) {
            int[] swap = LevelPlay.findSwap((x, y) -> y >= fromRow);
            if (swap == null) swap = LevelPlay.findSwap((x, y) -> true);
            assertNotNull("no matching swap left", swap);
            LevelPlay.swap(host, swap);
            host.waitFor(() -> BoardScreen.current.phase != 0 || playable(), 600);
            System.out.println("swap " + java.util.Arrays.toString(swap) + " score=" + LevelState.moveCount + " moves=" + LevelState.currentLevel + " phase=" + BoardScreen.current.phase + " playable=" + playable() + " level=" + GameApp.getSettings().levelNumber);
        }
    }

    @Test
    public void winCelebratesSweepsMovesShowsStarsAndNextOpensTheNextLevel() throws Exception {
        standBefore(11);   // level 11: reach 2000 points in 20 moves
        GameHost host = play(11);
        playUntilOver(host, 0);
        assertEquals(3, BoardScreen.current.phase);
        int movesLeft = LevelState.currentLevel;
        assertTrue(movesLeft > 0);
        assertNotNull(GameHost.find(VictoryOverlay.class));

        // the bonus sweep turns every move left into effects and score
        assertTrue(GameTestSupport.waitMillis(host, () -> BoardScreen.current.phase == 8, 20000));
        int scoreBeforeSweep = LevelState.moveCount;
        assertTrue(GameTestSupport.waitMillis(host, () -> GameHost.find(VictoryScreen.class) != null, 60000));
        assertEquals(0, LevelState.currentLevel);
        assertTrue(LevelState.moveCount >= scoreBeforeSweep + 1000 * movesLeft);

        // the panel: title, three stars saved for level 11, coins for the new stars (1 + 2 + 2)
        assertNotNull(GameHost.findText("Level 11 complete"));
        assertEquals(3, GameApp.getSettings().getLevelStatus(0, 11));
        assertEquals(5, Assets.getCoins());
        assertTrue(host.waitFor(() -> GameHost.findText("+5") != null, 600));

        host.frames(60);
        host.tap(GameHost.find(LevelProgressGroup.class));
        tapBoostPlay(host);
        assertTrue(host.waitFor(() -> BoardScreen.current != null && GameApp.getSettings().levelNumber == 12 && playable(), 1200));
        assertEquals(30, LevelState.currentLevel);   // level 12 has 30 moves
        assertNull(GameHost.find(VictoryScreen.class));
        assertEquals(12, GameApp.getSettings().unlockedLevel);
        assertEquals(10, GameTestSupport.prefs().getInt("last-level", -1));   // 0-based: level 11 passed
    }
}

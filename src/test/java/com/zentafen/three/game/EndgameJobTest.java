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
import c.g.a.a.b1.victory.LevelProgressGroup;
import c.g.a.a.b1.victory.ReplayPopup;
import c.g.a.a.b1.victory.VictoryScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import app.game.rocket.Board;
import com.zentafen.three.game.tutorial.GameTutorialLayer;
import com.zentafen.three.host.GameHost;
import game.board.hud.AtlasImageActor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Winning, losing, pausing a level, and the scripted tutorial of World 1 level 2. */
@RunWith(RobolectricTestRunner.class)
public class EndgameJobTest {

    /** A returning player who passed the levels before {@code level} of World 1 and has seen the booster tutorials. */
    public static void standBefore(int level) throws Exception {
        GameTestSupport.freshStart();
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("last-world", 0).putInt("last-level", level - 2)
                .putInt("next.bonus.level", 4)
                .putBoolean("flag.hammer.tutorial", true).putBoolean("flag.arrow.tutorial", true)
                .putBoolean("flag.rocket.tutorial", true).putBoolean("flag.shuffle.tutorial", true)
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
    }

    /** From the title: Play goes straight into levels up to 10, later ones are picked on the map and started from BoostPopup. */
    public static GameHost play(int level) throws Exception {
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
    public static boolean playable() {
        BoardScreen screen = BoardScreen.current;
        return screen != null && screen.phase == 0 && screen.isInputFree() && screen.board.hasNoMoves();
    }

    /** Plays matching swaps near the given rows until the level leaves phase 0 (won or out of moves). */
    static void playUntilOver(GameHost host, int fromRow, int toRow) {
        for (int i = 0; i < 60 && BoardScreen.current.phase == 0; i++) {
            int[] swap = LevelPlay.findSwap((x, y) -> y >= fromRow && y <= toRow);
            if (swap == null) swap = LevelPlay.findSwap((x, y) -> true);
            assertNotNull("no matching swap left", swap);
            drag(host, swap);
            host.waitFor(() -> BoardScreen.current.phase != 0 || playable(), 900);
        }
    }

    /** Drags the gem of the first cell onto the second, as a finger would. */
    public static void drag(GameHost host, int[] swap) {
        Vector2 from = GameHost.toScreen(LevelPlay.board(), Board.cellCenterX(swap[0]), Board.cellCenterY(swap[1]));
        Vector2 to = GameHost.toScreen(LevelPlay.board(), Board.cellCenterX(swap[2]), Board.cellCenterY(swap[3]));
        host.drag(from.x, from.y, to.x, to.y);
        host.frames(60);
    }

    /** The popup's toggle drawn above the label with the given text. */
    static Actor toggle(PausePopup popup, String label) {
        Actor text = GameHost.find(a -> a instanceof Label && ((Label) a).getText().toString().equals(label) && LevelPlay.isIn(a, popup));
        assertNotNull(label, text);
        for (Actor a : text.getParent().getChildren()) {
            if (a instanceof AtlasImageActor && Math.abs(a.getX(Align.center) - text.getX(Align.center)) < 1 && a.getY() > text.getY()) {
                return a;
            }
        }
        throw new AssertionError("no toggle above " + label);
    }

    /** Waits for a visible label containing the text and taps the group it sits in. */
    static void tapLabel(GameHost host, String text) {
        GameTestSupport.tapText(host, text);
        host.frames(10);
    }

    @Test
    public void winCelebratesSweepsMovesShowsStarsAndNextOpensTheNextLevel() throws Exception {
        standBefore(11);   // level 11: reach 2000 points in 20 moves
        GameHost host = play(11);
        playUntilOver(host, 0, 2);
        assertEquals(3, BoardScreen.current.phase);
        int movesLeft = LevelState.movesLeft;
        assertTrue(movesLeft > 0);
        assertNotNull(GameHost.find(VictoryOverlay.class));

        // the bonus sweep turns every move left into effects and score
        assertTrue(GameTestSupport.waitMillis(host, () -> BoardScreen.current.phase == 8, 20000));
        int scoreBeforeSweep = LevelState.score;
        assertTrue(GameTestSupport.waitMillis(host, () -> GameHost.find(VictoryScreen.class) != null, 60000));
        assertEquals(0, LevelState.movesLeft);
        assertTrue(LevelState.score >= scoreBeforeSweep + 1000 * movesLeft);

        // the panel: title, three stars saved for level 11, coins for the new stars (1 + 2 + 2)
        assertNotNull(GameHost.findText("Level 11 complete"));
        assertEquals(3, GameApp.getSettings().getLevelStatus(0, 11));
        assertEquals(5, Assets.getCoins());
        assertTrue(host.waitFor(() -> GameHost.findText("+5") != null, 600));

        host.frames(60);
        host.tap(GameHost.find(LevelProgressGroup.class));
        tapBoostPlay(host);
        assertTrue(host.waitFor(() -> BoardScreen.current != null && GameApp.getSettings().levelNumber == 12 && playable(), 1200));
        assertEquals(30, LevelState.movesLeft);   // level 12 has 30 moves
        assertNull(GameHost.find(VictoryScreen.class));
        assertEquals(12, GameApp.getSettings().unlockedLevel);
        assertEquals(10, GameTestSupport.prefs().getInt("last-level", -1));   // 0-based: level 11 passed
    }

    /** A win on the last move has no moves to sweep and still ends on the victory panel. */
    @Test
    public void aWinOnTheLastMoveEndsOnTheVictoryPanel() throws Exception {
        standBefore(11);
        GameHost host = play(11);
        LevelState.movesLeft = 1;
        LevelState.lastLevel = 1;
        app.level.LevelManager.instance.scoreGoal = LevelState.score + 1;   // any match meets the score goal
        LevelPlay.swap(host, LevelPlay.findSwap((x, y) -> true));
        assertEquals(0, LevelState.movesLeft);
        assertTrue(GameTestSupport.waitMillis(host, () -> GameHost.find(VictoryScreen.class) != null, 60000));
        assertTrue(GameApp.getSettings().getLevelStatus(0, 11) > 0);
    }

    /** Next counts levels across the worlds: a win on World 2 level 3 (level 15) leads to level 16. */
    @Test
    public void nextAfterAWinInWorldTwoOpensTheFollowingLevel() throws Exception {
        GameHost host = LevelPlay.enterWorldTwo(3);
        assertTrue(host.waitFor(EndgameJobTest::playable, 900));
        BoardScreen.current.onLayoutChanged();   // what the end of the bonus sweep calls
        host.frames(120);
        host.tap(GameHost.find(LevelProgressGroup.class));
        assertEquals(16, GameApp.getSettings().levelNumber);
        tapBoostPlay(host);
        assertTrue(host.waitFor(() -> GameHost.find(VictoryScreen.class) == null && playable(), 1200));
    }

    @Test
    public void outOfMovesShowsTheBannerThenLosePopupWhoseXLeadsToTheMenu() throws Exception {
        standBefore(1);   // level 1: 20 moves, goals of colours 0 and 1
        GameHost host = play(1);
        // stand at the last move
        LevelState.movesLeft = 1;
        LevelState.lastLevel = 1;
        LevelPlay.swap(host, swapOfOtherColours());
        assertEquals(0, LevelState.movesLeft);
        assertTrue(host.waitFor(() -> GameHost.findText("OUT OF MOVES") != null || GameHost.find(LosePopup.class) != null, 900));
        assertTrue(host.waitFor(() -> GameHost.find(LosePopup.class) != null, 900));
        assertNotNull(GameHost.findText("Level 1 failed"));
        host.frames(60);
        host.tap(GameHost.find(LosePopup.class).exitButton);
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 1200));
    }

    /** A swap that lines up gems of a colour that is not a goal of level 1 (colours 2 to 4), else any matching swap. */
    static int[] swapOfOtherColours() {
        int[] swap = LevelPlay.findSwap((x, y) -> {
            game.gem.Gem gem = LevelPlay.board().getCell(x, y).occupant;
            return gem != null && gem.color >= 2;
        });
        return swap != null ? swap : LevelPlay.findSwap((x, y) -> true);
    }

    @Test
    public void backKeyPausesAndThePausePopupSavesTogglesResumesRestartsAndLeaves() throws Exception {
        standBefore(1);
        GameHost host = play(1);
        drag(host, new int[]{3, 3, 3, 4});   // the known line of colour 0 on row 4
        assertTrue(host.waitFor(EndgameJobTest::playable, 900));
        assertEquals(19, LevelState.movesLeft);

        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.waitFor(() -> GameHost.find(PausePopup.class) != null, 120));
        host.frames(60);
        PausePopup pause = GameHost.find(PausePopup.class);
        for (String label : new String[]{"Sound", "Music", "Hints", "Vibration"}) {
            host.tap(toggle(pause, label));
        }
        assertEquals(false, GameTestSupport.prefs().getBoolean("sound.enabled", true));
        assertEquals(false, GameTestSupport.prefs().getBoolean("music.enabled", true));
        assertEquals(true, GameTestSupport.prefs().getBoolean("flag.hints.off", false));
        assertEquals(true, GameTestSupport.prefs().getBoolean("flag.haptics.off", false));
        assertEquals(false, GameApp.getSettings().hintsEnabled);

        tapLabel(host, "Resume");
        assertTrue(host.waitFor(() -> GameHost.find(PausePopup.class) == null && playable(), 300));
        assertEquals(19, LevelState.movesLeft);

        host.key(KeyEvent.KEYCODE_BACK);
        tapLabel(host, "Restart");
        assertTrue(host.waitFor(() -> GameHost.find(PausePopup.class) == null && playable(), 900));
        assertEquals(20, LevelState.movesLeft);
        assertEquals(0, LevelState.score);

        host.key(KeyEvent.KEYCODE_BACK);
        tapLabel(host, "Main menu");
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 1200));
    }

    @Test
    public void tutorialLevelShowsItsStepsAndWaitsForTheExpectedMove() throws Exception {
        standBefore(2);   // World 1 level 2 has a .tutorial: swap (3,3) with (3,4)
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 900));
        assertTrue(host.waitFor(() -> GameHost.findText("Swap the gems to make a line of three!") != null, 900));
        GameTutorialLayer layer = BoardScreen.current.tutorialLayer;
        assertTrue(layer.isLayerVisible());
        assertTrue(layer.getFingerClickAnim().active);
        host.frames(30);

        // a matching swap elsewhere is not taken while the step waits
        int[] other = LevelPlay.findSwap((x, y) -> x >= 5);
        assertNotNull(other);
        drag(host, other);
        host.frames(60);
        assertEquals(15, LevelState.movesLeft);
        assertTrue(layer.isLayerVisible());

        // the player follows the finger from its first cell to its last
        com.badlogic.gdx.math.Rectangle from = layer.getFingerClickAnim().sourceRect, to = layer.getFingerClickAnim().targetRect;
        assertTrue(from.x == to.x && to.y > from.y);   // up from (3,3) to (3,4), the line of colour 2 on row 4
        Vector2 a = GameHost.toScreen(layer, from.x + from.width / 2, from.y + from.height / 2);
        Vector2 b = GameHost.toScreen(layer, to.x + to.width / 2, to.y + to.height / 2);
        com.badlogic.gdx.math.MathUtils.random.setSeed(7);   // refills that leave the goal (6 of colour 2) open
        host.drag(a.x, a.y, b.x, b.y);
        assertTrue(host.waitFor(() -> LevelState.movesLeft == 14, 600));
        assertTrue(host.waitFor(() -> GameHost.findText("Well done! Collect the gems shown at the top.") != null, 900));

        // its continue button closes the last step and the board takes any swap again
        host.frames(30);
        Actor banner = GameHost.find(tutorial.ui.goal.ContinueBanner.class);
        host.tap(GameHost.find(x -> x.getListeners().size > 0 && LevelPlay.isIn(x, banner)));
        assertTrue(host.waitFor(() -> !layer.isLayerVisible() && playable(), 600));
        drag(host, LevelPlay.findSwap((x, y) -> true));
        assertTrue(host.waitFor(() -> LevelState.movesLeft == 13, 600));
    }
}

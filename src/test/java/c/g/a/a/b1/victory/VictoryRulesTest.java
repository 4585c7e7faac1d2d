/*
 * Plays level 1 and checks the victory panel's rewards, confetti and replay. The first test checks
 * the star thresholds through GemUtils.getScoreLevel. It then sets LevelState.score for four wins
 * in a row on the one shared panel and measures each change in coins, then reads the saved stars,
 * the record and the unlock. The second builds a VictoryScreen with the confetti flag on and runs
 * it. The third makes a swap, calls onLayoutChanged and taps replay.
 */
package c.g.a.a.b1.victory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.assets.Assets;
import app.core.GameApp;
import app.core.LevelProgressStore;
import app.levels.LevelState;
import app.skeleton.GameRegistry;
import com.zentafen.three.game.EndgameJobTest;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import game.gem.GemUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the victory panel rests on: stars from the score, coins for new stars only, the saved unlock. */
@RunWith(RobolectricTestRunner.class)
public class VictoryRulesTest {

    @Test
    public void starsCoinsAndTheUnlockOfTheNextLevel() throws Exception {
        EndgameJobTest.standBefore(1);   // level 1: stars at 1000 / 2500 / 4000
        GameHost host = EndgameJobTest.play(1);
        // Each threshold is checked just below and exactly at its value.
        assertEquals(1, GemUtils.getScoreLevel(2499));
        assertEquals(2, GemUtils.getScoreLevel(2500));
        assertEquals(2, GemUtils.getScoreLevel(3999));
        assertEquals(3, GemUtils.getScoreLevel(4000));

        VictoryScreen panel = GameRegistry.inventory.victoryPanel;
        LevelProgressStore settings = GameApp.getSettings();
        int[][] wins = {{2600, 3}, {4100, 2}, {4200, 0}, {1200, 0}};   // score, coins it brings: 1 + 2, then + 2 for the third star
        // The same panel and saved progress are used for all four wins, so a later win pays only
        // for stars beyond the best so far: 4200 repeats three stars and 1200 gives one, both
        // paying 0.
        for (int[] win : wins) {
            int coins = Assets.getCoins();
            LevelState.score = win[0];
            // reset runs before each refresh so that every win is shown as a new one.
            panel.reset();
            panel.refresh();
            assertEquals("score " + win[0], win[1], Assets.getCoins() - coins);
        }
        // the best result stays saved: three stars and the best score of three stars; level 2 is open now
        assertEquals(3, settings.getLevelStatus(0, 1));
        // The record's stars field holds the best score of the four wins, 4200, not the later
        // 1200.
        assertEquals(4200, GameApp.getDatabase().getRecord(0, 0).stars);
        assertEquals(0, GameTestSupport.prefs().getInt("last-level", -1));
        // Reloading the level state from storage shows that the unlock of level 2 was saved.
        settings.loadLevelState();
        assertEquals(2, settings.unlockedLevel);
        host.frames(5);
    }

    @Test
    public void confettiIsBuiltWhenRemoteConfigTurnsItOn() throws Exception {
        EndgameJobTest.standBefore(1);
        GameHost host = EndgameJobTest.play(1);
        // The flag is set before the panel is built, since the effect is checked right after
        // construction.
        GameApp.getSettings().setFlag("flag.fountain.confetti.level.complete", true);
        VictoryScreen panel = new VictoryScreen();
        assertNotNull(panel.confettiEffect);
        panel.launchConfetti();
        host.frames(5);
        // Half a second of act lets the launched effect run.
        panel.act(0.5f);
    }

    @Test
    public void replayOnTheVictoryPanelRestartsTheSameLevel() throws Exception {
        EndgameJobTest.standBefore(1);
        GameHost host = EndgameJobTest.play(1);
        EndgameJobTest.drag(host, new int[]{3, 3, 3, 4});
        host.waitFor(EndgameJobTest::playable, 900);
        app.game.board.BoardScreen.current.onLayoutChanged();   // what the end of the bonus sweep calls
        host.frames(120);
        // The replay popup receives the tap directly.
        host.tap(GameHost.find(ReplayPopup.class));
        org.junit.Assert.assertTrue(host.waitFor(() -> GameHost.find(VictoryScreen.class) == null && EndgameJobTest.playable(), 900));
        // Replay returns to the same level 1 with its starting 20 moves and a score of 0.
        assertEquals(1, GameApp.getSettings().levelNumber);
        assertEquals(20, LevelState.movesLeft);
        assertEquals(0, LevelState.score);
    }
}

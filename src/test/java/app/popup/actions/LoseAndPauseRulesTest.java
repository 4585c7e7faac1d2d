/*
 * Drives level 1 through a test host to check the lose and pause paths against saved preferences
 * and the static LevelState. Each test prepares the level with EndgameJobTest.standBefore and may
 * seed preferences before play starts. It then pushes popups or runs actions directly, advances
 * frames and waits on conditions before asserting. The first test buys moves twice from a seeded
 * balance of 60 coins. The second runs a level down to the lose popup and replays it. The third
 * seeds three toggles as off and reads them back through GameApp's settings object.
 */
package app.popup.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.core.GameApp;
import app.game.board.BoardScreen;
import app.levels.LevelState;
import c.g.a.a.b1.o.shop.ShopPopup;
import app.skeleton.GameRegistry;
import app.ui.popup.PopupManager;
import com.zentafen.three.game.EndgameJobTest;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The branches of the lose and pause popups: paying coins for moves, too few coins, Replay, the toggles read back. */
@RunWith(RobolectricTestRunner.class)
public class LoseAndPauseRulesTest {

    @Test
    public void extraMovesAreBoughtWithCoinsOnlyWhenTheyAreEnough() throws Exception {
        // The level is prepared before the balance is written, and play starts only after both.
        EndgameJobTest.standBefore(1);
        GameTestSupport.prefs().edit().putInt("COINS_ID", 60).commit();
        GameHost host = EndgameJobTest.play(1);

        PopupManager.getInstance().push(new WoodenPopup(GameRegistry.getPackage("package.moves.1")));   // 50 coins: 5 moves
        // Ninety frames let the popup finish appearing before its button is found by its label and
        // tapped.
        host.frames(90);
        GameTestSupport.tapText(host, "Buy for");
        // The purchase counts as done once the popup is gone and the board takes input again.
        assertTrue(host.waitFor(() -> GameHost.find(WoodenPopup.class) == null && EndgameJobTest.playable(), 600));
        // Worked numbers: 60 coins minus the 50-coin price leaves 10, and the level's 20 starting
        // moves plus 5 make 25.
        assertEquals(10, Assets.getCoins());
        assertEquals(25, LevelState.movesLeft);

        // The second offer is the same, but only 10 coins remain, below the 50-coin price.
        PopupManager.getInstance().push(new WoodenPopup(GameRegistry.getPackage("package.moves.1")));
        host.frames(90);
        GameTestSupport.tapText(host, "Buy for");
        // Too few coins open the shop instead of paying, and coins and moves stay as they were.
        assertTrue(host.waitFor(() -> GameHost.find(ShopPopup.class) != null, 300));
        assertEquals(10, Assets.getCoins());
        assertEquals(25, LevelState.movesLeft);
    }

    @Test
    public void replayOnTheLosePopupRestartsTheLevel() throws Exception {
        EndgameJobTest.standBefore(1);
        GameHost host = EndgameJobTest.play(1);
        // One swap spends one move, so 20 drop to 19.
        EndgameJobTest.drag(host, new int[]{3, 3, 3, 4});
        assertTrue(host.waitFor(EndgameJobTest::playable, 900));
        assertEquals(19, LevelState.movesLeft);

        BoardScreen.current.checkPending();   // what closing the offer leads to
        assertTrue(host.waitFor(() -> GameHost.find(LosePopup.class) != null, 300));
        host.frames(90);
        LosePopup lose = GameHost.find(LosePopup.class);
        host.tap(lose.content.getChildren().peek());   // the replay button
        assertTrue(host.waitFor(() -> GameHost.find(LosePopup.class) == null && EndgameJobTest.playable(), 900));
        // Replay brings back the level's start: 20 moves, a score of 0 and a visible board.
        assertEquals(20, LevelState.movesLeft);
        assertEquals(0, LevelState.score);
        assertTrue(BoardScreen.current.board.isVisible());
    }

    @Test
    public void pauseTogglesAreReadBackByTheNextPopupAndSession() throws Exception {
        EndgameJobTest.standBefore(1);
        // All three toggles are stored as off before play starts, so the settings read at launch
        // pick them up.
        GameTestSupport.prefs().edit().putBoolean("flag.hints.off", true).putBoolean("flag.haptics.off", true)
                .putBoolean("sound.enabled", false).commit();
        GameHost host = EndgameJobTest.play(1);
        assertFalse(GameApp.getSettings().hintsEnabled);
        assertFalse(GameApp.getSettings().hapticsEnabled);
        assertFalse(GameApp.getSettings().isSoundEnabled());
        // Music has no seeded key and reads as on.
        assertTrue(GameApp.getSettings().isMusicEnabled());

        // a second toggle turns hints back on and saves that too
        new ToggleHintsAction(new game.board.hud.AtlasImageActor(Assets.game, "hints_off_btn")).run();
        assertTrue(GameApp.getSettings().hintsEnabled);
        // The default of true passed to getBoolean means a key that was never written would fail
        // here, so the toggle must have stored false.
        assertFalse(GameTestSupport.prefs().getBoolean("flag.hints.off", true));
        // Reloading from preferences shows that the new value was saved, not only changed in
        // memory.
        GameApp.getSettings().load();
        assertTrue(GameApp.getSettings().hintsEnabled);
        host.frames(5);
    }
}

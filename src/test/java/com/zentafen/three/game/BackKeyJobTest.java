/*
 * Drives the game through the test host with Android back-key presses and checks which popup each
 * press opens or closes. launchToMenu seeds saved progress and prefs, launches to the title, taps
 * Play and waits for the TutorialScreen; the other tests start from the title or a fresh player.
 * After each key press the tests poll with waitFor, through GameHost.find and the PopupManager
 * singleton, for ExitSessionPopup, PausePopup, BonusLevelPopup or DailyBonusDialog. Each assertion
 * therefore reads the screen and popup state that the previous press left behind.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.dailybonus.DailyBonusDialog;
import app.game.board.MapScreen;
import app.game.board.TutorialScreen;
import app.popup.actions.BonusLevelPopup;
import app.popup.actions.ExitSessionPopup;
import app.popup.actions.PausePopup;
import app.ui.popup.PopupManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.host.GameHost;
import game.board.hud.AtlasImageActor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back key asks before quitting on the menu, and pauses a level. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyJobTest {

    /**
     * Writing LAST_REWARD_TIME as the current time makes the daily bonus count as already claimed.
     * Writing 0 lets the DailyBonusDialog open, which the last test relies on.
     */
    private static GameHost launchToMenu(boolean bonusClaimedToday) throws Exception {
        GameTestSupport.writeProgress(11, 2500);
        // As in the other tests, a stored user.age marks the age gate as answered, so no age
        // question sits on the title.
        GameTestSupport.prefs().edit().putInt("user.age", 13)
                .putLong("LAST_REWARD_TIME", bonusClaimedToday ? System.currentTimeMillis() : 0).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        // Play leads to the TutorialScreen, which these tests treat as the menu. The 30 frames
        // that follow let it finish entering before any key is sent.
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 300));
        host.frames(30);
        return host;
    }

    @Test
    public void backOnMenuAsksThenQuitEndsTheApp() throws Exception {
        // The bonus is marked claimed so that no DailyBonusDialog covers the menu, because that
        // dialog swallows back.
        GameHost host = launchToMenu(true);

        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.waitFor(() -> GameHost.find(ExitSessionPopup.class) != null, 60));
        host.key(KeyEvent.KEYCODE_BACK);   // back again closes the question
        // The popup stack is empty straight after the key, but the actor leaves the stage only
        // some frames later, hence the separate wait.
        assertTrue(PopupManager.getInstance().isEmpty());
        assertTrue(host.waitFor(() -> GameHost.find(ExitSessionPopup.class) == null, 60));

        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.waitFor(() -> GameHost.find(ExitSessionPopup.class) != null, 60));
        host.frames(30);
        // Of all "Quit" labels, this picks only the one whose parent starts with an
        // AtlasImageActor, that is, the image button. The tap then goes to that parent.
        Actor quit = GameHost.find(a -> a instanceof Label && ((Label) a).getText().toString().equals("Quit")
                && a.getParent().getChildren().first() instanceof AtlasImageActor);
        assertNotNull(quit);
        // The app must not already be finishing, so that the isFinishing seen after the tap is
        // caused by Quit.
        assertFalse(host.activity.isFinishing());
        host.tap(quit.getParent());
        assertTrue(host.waitFor(host.activity::isFinishing, 120));
    }

    /** A returning player (age gate answered before) gets the same question on the title. */
    @Test
    public void backOnTheTitleAsksAReturningPlayer() throws Exception {
        // Only the age is stored, with no progress, to stand for a returning player seen on the
        // title.
        GameTestSupport.prefs().edit().putInt("user.age", 13).commit();
        GameHost host = GameTestSupport.launchToTitle();
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.waitFor(() -> GameHost.find(ExitSessionPopup.class) != null, 60));
        host.frames(30);
        GameTestSupport.tapText(host, "Back");
        assertTrue(host.waitFor(() -> GameHost.find(ExitSessionPopup.class) == null, 60));
        assertTrue(PopupManager.getInstance().isEmpty());
    }

    @Test
    public void backInALevelOpensThePausePopup() throws Exception {
        // With no prefs written, a fresh player's Play opens the MapScreen with the bonus level
        // offer on top of it.
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 300));
        assertTrue(host.waitFor(() -> GameHost.find(BonusLevelPopup.class) != null, 120));
        host.frames(30);

        host.key(KeyEvent.KEYCODE_BACK);   // first closes the popup on top (the bonus level offer)
        assertTrue(host.waitFor(() -> GameHost.find(BonusLevelPopup.class) == null, 60));
        // The same press that closed the offer must not also open the pause popup.
        assertNull(GameHost.find(PausePopup.class));

        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.waitFor(() -> GameHost.find(PausePopup.class) != null, 60));
        // A stack size of 1 shows that the pause popup is the only popup and that no bonus offer
        // is left underneath it.
        assertEquals(1, PopupManager.getInstance().stack.size());
    }

    /** While the daily bonus is being picked the menu ignores back: no quit question over it. */
    @Test
    public void backIsIgnoredWhileTheDailyBonusIsOpen() throws Exception {
        // With false, the bonus counts as unclaimed, so the menu opens the DailyBonusDialog.
        GameHost host = launchToMenu(false);
        assertTrue(host.waitFor(() -> GameHost.find(DailyBonusDialog.class) != null, 120));

        host.key(KeyEvent.KEYCODE_BACK);
        // The frames give a quit question time to appear before its absence is checked.
        host.frames(10);
        assertNull(GameHost.find(ExitSessionPopup.class));
        assertNotNull(GameHost.find(DailyBonusDialog.class));
    }
}

/*
 * Brings level 11 to its final move and tests both outcomes of the out-of-moves offer. level11
 * prepares the level with fresh ad state and 200 coins, then enters it through EndgameJobTest.
 * lastMove forces a single remaining move and makes a swap, so the WoodenPopup appears. The tests
 * tap the popup's coin panel, ad panel or exit button and read LevelState, the coin balance and
 * the MaxAdManager ad count.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.ads2.MaxAdManager;
import app.assets.Assets;
import app.game.runnables.AppUtils;
import app.levels.LevelState;
import app.popup.actions.LosePopup;
import app.popup.actions.WoodenPopup;
import c.g.a.a.b1.widgets.NinePatchActor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Out of moves on level 11 the WoodenPopup offers 5 moves for coins or 3 for a rewarded ad; closing it loses the level. */
@RunWith(RobolectricTestRunner.class)
public class OfferJobTest {

    /** Level 11 (20 moves, 2000 points) with 200 coins, run down to its last move and played out. */
    static GameHost level11() throws Exception {
        EndgameJobTest.standBefore(11);
        GameTestSupport.freshAds();
        // 200 coins, so buying 5 moves at 50 coins leaves the 150 checked after the purchase.
        GameTestSupport.prefs().edit().putInt("COINS_ID", 200).commit();
        return EndgameJobTest.play(11);
    }

    static WoodenPopup lastMove(GameHost host) {
        // With one move left, the next swap is the last.
        LevelState.movesLeft = 1;
        LevelState.lastLevel = 1;
        app.level.LevelManager.instance.scoreGoal = Integer.MAX_VALUE; // no cascade reaches the score goal first
        // findSwap searches only rows 0 to 2, as its predicate limits the y coordinate.
        LevelPlay.swap(host, LevelPlay.findSwap((x, y) -> y <= 2));
        // The failure message names the current screen, showing where play went instead of the
        // offer.
        assertTrue("on " + GameHost.screen(), host.waitFor(() -> GameHost.find(WoodenPopup.class) != null, 900));
        host.frames(90);
        return GameHost.find(WoodenPopup.class);
    }

    @Test
    public void takingTheOfferForCoinsOrForAnAdContinuesTheLevel() throws Exception {
        GameHost host = level11();
        WoodenPopup offer = lastMove(host);
        // Tapping the main panel buys five moves: movesLeft becomes 5 and coins drop from 200 to
        // 150.
        host.tap(offer.panel);
        assertTrue(host.waitFor(() -> GameHost.find(WoodenPopup.class) == null && EndgameJobTest.playable(), 900));
        assertEquals(5, LevelState.movesLeft);
        assertEquals(150, Assets.getCoins());

        // A second offer in the same level. Paying with an ad raises the ad count by one, gives
        // three moves and leaves the 150 coins untouched.
        offer = lastMove(host);
        assertNotNull("no ad button", offer.rewardPanel);
        int adsShown = ((MaxAdManager) AppUtils.getSettings()).adCount;
        host.tap(offer.rewardPanel);
        assertTrue(host.waitFor(() -> GameHost.find(WoodenPopup.class) == null && EndgameJobTest.playable(), 900));
        assertEquals(adsShown + 1, ((MaxAdManager) AppUtils.getSettings()).adCount);
        assertEquals(3, LevelState.movesLeft);
        assertEquals(150, Assets.getCoins());
    }

    @Test
    public void closingTheOfferLosesAndReplayRestartsTheLevel() throws Exception {
        GameHost host = level11();
        WoodenPopup offer = lastMove(host);
        // The exit button declines the offer and leads to LosePopup.
        host.tap(offer.exitButton);
        assertTrue(host.waitFor(() -> GameHost.find(LosePopup.class) != null, 900));
        host.frames(60);
        LosePopup lose = GameHost.find(LosePopup.class);
        // Finds the replay button by its shape: a group inside the LosePopup with exactly two
        // children, the first a NinePatchActor.
        host.tap(GameHost.find(a -> a instanceof Group && ((Group) a).getChildren().size == 2
                && ((Group) a).getChildren().get(0) instanceof NinePatchActor && LevelPlay.isIn(a, lose)));
        assertTrue(host.waitFor(() -> GameHost.find(LosePopup.class) == null && EndgameJobTest.playable(), 1200));
        // The restarted level has its full 20 moves again.
        assertEquals(20, LevelState.movesLeft);
    }
}

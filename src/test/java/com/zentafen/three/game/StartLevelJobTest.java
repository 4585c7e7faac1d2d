/*
 * Seeds progress, coins and booster counts, launches to the title, opens level 11 from the map and
 * buys a dynamite in BoostPopup before starting. It then follows LoadingScreen until MapScreen is
 * current and the goals popup hands over to the board.
 */
package com.zentafen.three.game;

import static com.zentafen.three.game.LevelsTestSupport.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.game.board.BoardScreen;
import app.game.board.MapScreen;
import app.popup.actions.BoostPopup;
import c.g.a.a.b1.o.shop.ItemPricePopup;
import c.g.a.a.d1.loading.LoadingScreen;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A level from the menu starts through BoostPopup (a booster at 0 bought for coins) or straight in. */
@RunWith(RobolectricTestRunner.class)
public class StartLevelJobTest {

    @Test
    public void levelStartsThroughBoostPopupWithBoughtBooster() throws Exception {
        LevelsTestSupport.passedLevels(3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
        // Dynamite at 0 is the count whose button opens ItemPricePopup; 500 coins cover one buy.
        GameTestSupport.prefs().edit().putInt("DYNAMITE_ID", 0).putInt("LIGHTENING_ID", 2).putInt("HYPER_ID", 1)
                .putInt("COINS_ID", 500).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> button(11) != null, 600));

        host.tap(button(11));
        assertTrue(host.waitFor(() -> GameHost.find(BoostPopup.class) != null, 60));
        host.frames(30);
        BoostPopup boost = GameHost.find(BoostPopup.class);
        assertNotNull(GameHost.findText("Level 11"));
        host.tap(boost.levelPanel.dynamiteButton);
        assertTrue(host.waitFor(() -> GameHost.find(ItemPricePopup.class) != null, 60));
        host.frames(30);
        // Taps the grandparent of the Buy label, the actor that holds it, rather than the label
        // itself.
        host.tap(GameHost.findText("Buy").getParent().getParent());
        host.frames(30);
        // 500 minus a price of 100.
        assertEquals(400, Assets.getCoins());
        assertTrue(boost.levelPanel.dynamiteButton.isChecked());
        assertTrue(host.waitFor(() -> GameHost.find(ItemPricePopup.class) == null, 120));

        // peek returns the last child of the popup's content, which is tapped to start the level.
        host.tap(boost.content.getChildren().peek());
        host.frame();
        assertTrue(GameHost.screen() instanceof LoadingScreen);
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600));
        // The buy gave 3, as ShopJobTest also sees from 0, and one went into the level, leaving 2.
        assertEquals("the bought dynamite goes into the level", 2, Assets.getBoostCount("DYNAMITE_ID"));
        assertNotNull("the goals popup shows", GameHost.findText("Goals"));
        BoardScreen level = BoardScreen.current;
        assertTrue("the goals popup flies to the top panel and the board opens",
                host.waitFor(() -> level.popupLayer.popup.getParent() == null && level.isInputFree(), 600));
        // findText matches by containment, so any visible label holding 20 passes.
        assertNotNull("the HUD counts level 11's 20 moves", GameHost.findText("20"));
    }
}

/*
 * Drives the shop through the running game on a Robolectric host: each test seeds preferences,
 * launches, taps actors found on the current screen's stages and then compares what was saved.
 * Real-money buys go through AppUtils.billing or the launcher's billing lifecycle, and booster
 * buys go through BoostPopup and ItemPricePopup. The two static helpers serve the later tests:
 * buyButtonOf finds a card's button by its label, and closeShop taps the exit and waits for
 * ShopPopup to go.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.runnables.AppUtils;
import app.popup.actions.AdsFreePopup;
import app.popup.actions.BoostPopup;
import app.purchase.MockPurchaseService;
import app.shop.items.BuyButton;
import app.ui.menu.actions.AdsFreeButton;
import app.ui.menu.actions.MoneyCounter;
import c.g.a.a.b1.o.shop.ItemPricePopup;
import c.g.a.a.b1.o.shop.ShopPopup;
import c.g.a.a.b1.victory.VictoryScreen;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.gui.popup.components.BoostItemComp;
import com.zentafen.three.host.GameHost;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The coins counter opens the shop; real-money buys answered unpaid grant nothing; boosters bought for coins; an unsigned purchase is refused and the grant path pays what was bought. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {

    /** The buy button of the shop card that shows the given title or amount. */
    static BuyButton buyButtonOf(String text) {
        // Walks the visible actors, parents first, and returns the first BuyButton with a Label
        // sibling whose text equals the given text exactly, unlike findText, which matches by
        // containment; it gives null while no such card is shown, so callers poll it inside
        // waitFor.
        for (Actor a : GameHost.actors()) {
            if (a instanceof BuyButton && a.getParent() != null) {
                for (Actor sibling : a.getParent().getChildren()) {
                    if (sibling instanceof Label && ((Label) sibling).getText().toString().equals(text)) return (BuyButton) a;
                }
            }
        }
        return null;
    }

    /** Taps the shop popup's exit button (top right of its content). */
    static void closeShop(GameHost host) {
        ShopPopup shop = GameHost.find(ShopPopup.class);
        // Draws 60 frames before the lookup, because tap(Actor) aims at wherever the actor stands
        // at that moment.
        host.frames(60);
        // The exit is the first visible actor whose grandparent is the shop popup and whose x
        // within its parent is past 400.
        host.tap(GameHost.find(a -> a.getParent() != null && a.getParent().getParent() == shop && a.getX() > 400));
        assertTrue(host.waitFor(() -> GameHost.find(ShopPopup.class) == null, 120));
    }

    @Test
    public void coinsCounterOpensShopAndUnpaidBuyGrantsNothing() throws Exception {
        // Stamps LAST_REWARD_TIME with the current time before launch; MenuPopupQueueTest, which
        // leaves it unset, sees the daily bonus dialog open on the menu.
        GameTestSupport.prefs().edit().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToMenu(100);
        GameTestSupport.network(true);
        host.tap(GameHost.find(MoneyCounter.class));
        // Waits for the Beginner card as well as the popup, because the taps below need
        // buyButtonOf to find that card.
        assertTrue(host.waitFor(() -> GameHost.find(ShopPopup.class) != null && buyButtonOf("Beginner") != null, 120));
        assertNotNull(GameHost.findText("6.99"));
        host.frames(60);
        // Snapshots every saved preference, so the refused buys can be checked for changing
        // nothing at all, not just the coins.
        Map<String, ?> before = GameTestSupport.prefs().getAll();

        // The second tap must get the same toast and leave the shop open too, so a repeated buy is
        // refused the same way.
        for (int i = 0; i < 2; i++) {
            host.tap(buyButtonOf("Beginner"));
            host.frames(20);
            assertEquals("Initializing, please try again later", ShadowToast.getTextOfLatestToast());
            assertNotNull(GameHost.find(ShopPopup.class));
        }
        // Map equality compares each key and value, so any key the taps add or change fails here.
        assertEquals(before, GameTestSupport.prefs().getAll());

        closeShop(host);

        // The ads-free offer is tried as well: its Buy leaves the popup open and writes no
        // ads.free flag.
        host.tap(GameHost.find(AdsFreeButton.class));
        assertTrue(host.waitFor(() -> GameHost.find(AdsFreePopup.class) != null, 120));
        GameTestSupport.tapText(host, "Buy");
        host.frames(20);
        assertNotNull(GameHost.find(AdsFreePopup.class));
        assertFalse(GameTestSupport.prefs().contains("ads.free"));
        assertEquals(before, GameTestSupport.prefs().getAll());
    }

    @Test
    public void boosterIsBoughtForCoinsOnlyWhenTheyAreEnough() throws Exception {
        // DYNAMITE_ID and LIGHTENING_ID start at 0, the count at which tapping the booster opens
        // ItemPricePopup; HYPER_ID is set to 3.
        GameTestSupport.prefs().edit().putLong("LAST_REWARD_TIME", System.currentTimeMillis())
                .putInt("DYNAMITE_ID", 0).putInt("LIGHTENING_ID", 0).putInt("HYPER_ID", 3).commit();
        GameHost host = GameTestSupport.launchToMenu(150);
        GameTestSupport.tapText(host, "12");
        assertTrue(host.waitFor(() -> GameHost.find(BoostPopup.class) != null, 120));

        host.tap(GameHost.find(a -> a instanceof BoostItemComp && "DYNAMITE_ID".equals(((BoostItemComp) a).mItemId)));
        assertTrue(host.waitFor(() -> GameHost.find(ItemPricePopup.class) != null, 120));
        GameTestSupport.tapText(host, "Buy");
        assertTrue(host.waitFor(() -> GameHost.find(ItemPricePopup.class) == null, 120));
        // From the launch's 150 the buy leaves 50, matching StartLevelJobTest, where the same buy
        // takes 500 to 400; the dynamite count goes from 0 to 3.
        assertEquals(50, GameTestSupport.prefs().getInt("COINS_ID", -1));
        assertEquals(3, GameTestSupport.prefs().getInt("DYNAMITE_ID", -1));

        host.tap(GameHost.find(a -> a instanceof BoostItemComp && "LIGHTENING_ID".equals(((BoostItemComp) a).mItemId)));
        assertTrue(host.waitFor(() -> GameHost.find(ItemPricePopup.class) != null, 120));
        GameTestSupport.tapText(host, "Buy");
        // This time Buy opens the shop instead of only closing the price popup, and neither the 50
        // coins nor the LIGHTENING_ID count of 0 change.
        assertTrue(host.waitFor(() -> GameHost.find(ShopPopup.class) != null, 120));
        assertEquals(50, GameTestSupport.prefs().getInt("COINS_ID", -1));
        assertEquals(0, GameTestSupport.prefs().getInt("LIGHTENING_ID", -1));
        closeShop(host);
    }

    @Test
    public void unsignedPaidPurchaseIsRefused() throws Exception {
        GameTestSupport.prefs().edit().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToMenu(100);
        Map<String, ?> before = GameTestSupport.prefs().getAll();
        // Builds a purchased-state record by hand and passes it straight to the launcher's billing
        // lifecycle, so no store call takes part.
        Purchase paid = new Purchase("{\"productId\":\"coins.champion\",\"purchaseState\":1,\"purchaseToken\":\"token-1\"}", "");
        ((AndroidLauncher) host.activity).billingLifecycle.processPurchases(Collections.singletonList(paid));
        host.frames(10);
        // Nothing is granted, and token-1 is not recorded among the consumed tokens either.
        assertEquals(before, GameTestSupport.prefs().getAll());
        assertFalse(Gdx.app.getPreferences("consumed_token_prefs").contains("token-1"));
    }

    @Test
    public void storeLessPurchaseGrantsCoinsBoostersAndAdRemoval() throws Exception {
        GameTestSupport.prefs().edit().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToMenu(100);
        // Swaps in MockPurchaseService before the shop opens, so tapping the Jewels card completes
        // a buy and closes the shop.
        AppUtils.billing = new MockPurchaseService();
        // Reads the arrow count with a default of 0, so the +1 check holds whether or not the key
        // existed.
        int arrows = GameTestSupport.prefs().getInt("ARROW_ID", 0);
        host.tap(GameHost.find(MoneyCounter.class));
        assertTrue(host.waitFor(() -> GameHost.find(ShopPopup.class) != null, 120));
        host.frames(60);
        host.tap(buyButtonOf("Jewels"));
        assertTrue(host.waitFor(() -> GameHost.find(ShopPopup.class) == null, 120));
        // From the launch's 100, the Jewels pack brings the coins to 600, adds one arrow and sets
        // first.buy.
        assertEquals(600, GameTestSupport.prefs().getInt("COINS_ID", -1));
        assertEquals(arrows + 1, GameTestSupport.prefs().getInt("ARROW_ID", -1));
        assertTrue(GameTestSupport.prefs().getBoolean("first.buy", false));

        host.tap(GameHost.find(AdsFreeButton.class));
        assertTrue(host.waitFor(() -> GameHost.find(AdsFreePopup.class) != null, 120));
        host.frames(30);
        GameTestSupport.tapText(host, "Buy");
        // The ads-free buy closes its popup and sets ads.free while the coins stay at 600, so it
        // costs no coins.
        assertTrue(host.waitFor(() -> GameHost.find(AdsFreePopup.class) == null, 120));
        assertTrue(GameTestSupport.prefs().getBoolean("ads.free", false));
        assertEquals(600, GameTestSupport.prefs().getInt("COINS_ID", -1));
    }

    @Test
    public void victoryPanelCoinsCounterOpensTheShopWithoutTheMenu() throws Exception {
        // Uses EndgameJobTest's helpers to reach the end of level 11; waitMillis allows up to 60
        // seconds for the victory panel and its coin counter.
        EndgameJobTest.standBefore(11);
        GameHost host = EndgameJobTest.play(11);
        EndgameJobTest.playUntilOver(host, 0, 2);
        assertTrue(GameTestSupport.waitMillis(host, () -> GameHost.find(VictoryScreen.class) != null && GameHost.find(MoneyCounter.class) != null, 60000));
        host.frames(60);
        host.tap(GameHost.find(MoneyCounter.class));
        assertTrue(host.waitFor(() -> GameHost.find(ShopPopup.class) != null && buyButtonOf("Beginner") != null, 120));
        closeShop(host);
        // The victory panel must still be there after the shop closes, so the counter opened the
        // shop over it without going back to the menu.
        assertTrue(host.waitFor(() -> GameHost.find(VictoryScreen.class) != null, 60));
    }
}

package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.runnables.AppUtils;
import app.popup.actions.AdsFreePopup;
import app.purchase.MockPurchaseService;
import app.ui.menu.actions.AdsFreeButton;
import app.ui.menu.actions.MoneyCounter;
import c.g.a.a.b1.o.shop.ShopPopup;
import c.g.a.a.shop.ShopCatalog;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase rules the shop rests on: the signature check refuses an unsigned purchase; the grant path pays what was bought. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {

    @Test
    public void unsignedPaidPurchaseIsRefused() throws Exception {
        GameTestSupport.prefs().edit().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToMenu(100);
        Map<String, ?> before = GameTestSupport.prefs().getAll();
        Purchase paid = new Purchase("{\"productId\":\"coins.champion\",\"purchaseState\":1,\"purchaseToken\":\"token-1\"}", "");
        ((AndroidLauncher) host.activity).billingLifecycle.processPurchases(Collections.singletonList(paid));
        host.frames(10);
        assertEquals(before, GameTestSupport.prefs().getAll());
        assertFalse(Gdx.app.getPreferences("consumed_token_prefs").contains("token-1"));
    }

    @Test
    public void storeLessPurchaseGrantsCoinsBoostersAndAdRemoval() throws Exception {
        GameTestSupport.prefs().edit().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToMenu(100);
        AppUtils.billing = new MockPurchaseService();
        int arrows = GameTestSupport.prefs().getInt("ARROW_ID", 0);
        host.tap(GameHost.find(MoneyCounter.class));
        assertTrue(host.waitFor(() -> GameHost.find(ShopPopup.class) != null, 120));
        host.frames(60);
        host.tap(com.zentafen.three.game.ShopJobTest.buyButtonOf("Beginner"));
        assertTrue(host.waitFor(() -> GameHost.find(ShopPopup.class) == null, 120));
        assertEquals(300, GameTestSupport.prefs().getInt("COINS_ID", -1));
        assertEquals(arrows + 1, GameTestSupport.prefs().getInt("ARROW_ID", -1));
        assertTrue(GameTestSupport.prefs().getBoolean("first.buy", false));
        assertTrue(GameTestSupport.prefs().getBoolean("beginner.sale.purchased", false));
        assertNull(ShopCatalog.findItem("bundle.beginner"));

        host.tap(GameHost.find(AdsFreeButton.class));
        assertTrue(host.waitFor(() -> GameHost.find(AdsFreePopup.class) != null, 120));
        host.frames(30);
        GameTestSupport.tapText(host, "Buy");
        assertTrue(host.waitFor(() -> GameHost.find(AdsFreePopup.class) == null, 120));
        assertTrue(GameTestSupport.prefs().getBoolean("ads.free", false));
        assertEquals(300, GameTestSupport.prefs().getInt("COINS_ID", -1));
    }
}

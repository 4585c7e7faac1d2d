package app.purchase;

import com.badlogic.gdx.Gdx;
import app.game.runnables.AppUtils;
import c.g.a.a.shop.ShopCatalog;
import c.g.a.a.shop.ShopItem;

/**
 * Grants every purchase at once with code 0, without any store. connect and disconnect do nothing.
 * Whatever findItem returns is granted through AppUtils.markPurchased and passed to the listener.
 */
public class MockPurchaseService implements PurchaseService {
    @Override
    public void connect() {
    }

    @Override
    public void purchase(String productId, PurchaseListener listener) {
        Gdx.app.debug("PurchaseService", "buying " + productId);
        ShopItem itm = ShopCatalog.findItem(productId);
        AppUtils.markPurchased(itm);
        listener.onPurchaseSuccess(new PurchaseResult(0, "Mockup success"), itm);
    }

    @Override
    public void disconnect() {


    }
}

package app.purchase;

import com.badlogic.gdx.Gdx;
import common.Assets;
import c.g.a.a.shop.ShopCatalog;
import c.g.a.a.shop.ShopItem;

/**
 * Grants every purchase at once with code 0, without any store. connect and disconnect do nothing.
 * Whatever findItem returns is passed to applyPurchase and to the listener.
 */
public class MockPurchaseService implements PurchaseService {
    @Override
    public void connect() {
    }

    @Override
    public void purchase(String productId, PurchaseListener listener) {
        Gdx.app.debug("PurchaseService", "buying " + productId);
        ShopItem itm = ShopCatalog.findItem(productId);
        Assets.applyPurchase(itm);
        listener.onPurchaseSuccess(new PurchaseResult(0, "Mockup success"), itm);
    }

    @Override
    public void disconnect() {


    }
}

/*
 * Records a "Buy_Request" analytics event naming the item's product id, then asks AppUtils to
 * start a purchase of that id with a PurchaseListener bound to the button.
 */
package app.shop.items;

import support.Bundle2;
import app.game.runnables.AppUtils;
import app.core.GameApp;
import c.g.a.a.shop.ShopItem;

import java.util.Objects;

public final class BuyRequestRunnable implements Runnable
{
    public final BuyButton shop;
    public final ShopItem item;
    
    @Override
    public final void run() {
        final BuyButton shop = this.shop;
        final ShopItem item = this.item;
        // A null button throws here, before anything is logged or requested.
        Objects.requireNonNull(shop);
        final Bundle2 bundle = Bundle2.obtain();
        bundle.put("name", item.productId);
        GameApp.instance.logEvent("Buy_Request", bundle);
        AppUtils.requestPurchase(item.productId, new PurchaseListener(shop));
    }
    
    public BuyRequestRunnable(final BuyButton shop, final ShopItem item) {
        this.shop = shop;
        this.item = item;
    }
}

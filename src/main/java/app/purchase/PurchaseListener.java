/*
 * Purchase outcome callbacks: success passes the resolved ShopItem, while failure and cancellation
 * pass only the product id.
 */
package app.purchase;

import c.g.a.a.shop.ShopItem;

public interface PurchaseListener {
    public void onPurchaseSuccess(PurchaseResult result, ShopItem item);

    public void onPurchaseFailed(PurchaseResult result, String productId);

    public void onPurchaseCancelled(PurchaseResult result, String productId);
}

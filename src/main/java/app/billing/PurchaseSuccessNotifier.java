/*
 * Grants a purchased product through AppUtils.markPurchased, then tells the waiting purchase
 * listener once and clears BillingManager.callback, so a later grant in the same session does not
 * call it again; PurchaseVerifier posts it to the game thread.
 */
package app.billing;

import c.g.a.a.shop.ShopItem;
import app.game.runnables.AppUtils;
import app.purchase.PurchaseListener;
import app.purchase.PurchaseResult;

import com.android.billingclient.api.BillingClient;

final public class PurchaseSuccessNotifier implements Runnable {
    final public BillingManager manager;
    final public ShopItem product;


    public PurchaseSuccessNotifier(BillingManager manager, ShopItem product) {
        this.manager = manager;
        this.product = product;
    }

    @Override
    public void run() {
        AppUtils.markPurchased(product);
        PurchaseListener callback = manager.callback;
        if (callback != null) {
            callback.onPurchaseSuccess(
                    new PurchaseResult(BillingClient.BillingResponseCode.OK, "Success"),
                    product);
            manager.callback = null;
        }
    }
}

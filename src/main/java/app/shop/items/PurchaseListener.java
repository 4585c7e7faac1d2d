/*
 * Handles purchase outcomes. Cancel and success both release billing. Success also runs and clears
 * the pending action, logs a Buy_Success event with the product id and dismisses the top popup.
 * Failure does nothing here.
 */
package app.shop.items;

import app.core.GameApp;
import c.g.a.a.shop.ShopItem;
import app.ui.popup.PopupManager;
import c.g.a.a.b1.o.shop.PendingAction;
import support.Bundle2;
import app.purchase.PurchaseResult;
import app.game.runnables.AppUtils;

public class PurchaseListener implements app.purchase.PurchaseListener {

    public PurchaseListener(BuyButton buyButton) {
    }

    @Override
    public void onPurchaseCancelled(PurchaseResult result, String reason) {
        AppUtils.releaseBilling();
    }

    @Override
    public void onPurchaseSuccess(PurchaseResult result, ShopItem item) {
        AppUtils.releaseBilling();
        PendingAction.runAndClear();
        // The event's only parameter is the product id, under the key name.
        Bundle2 params = Bundle2.obtain();
        params.put("name", item.productId);
        GameApp.instance.logEvent("Buy_Success", params);
        PopupManager.getInstance().dismissTop();
    }

    @Override
    public void onPurchaseFailed(PurchaseResult result, String reason) {
    }
}

/*
 * Handles the ad-removal purchase result. On success it runs and clears the pending shop action,
 * calls releaseBilling, then dismisses the popup. Failure and cancellation do nothing, so the
 * popup stays open.
 */
package app.popup.actions;

import c.g.a.a.shop.ShopItem;
import app.ui.popup.PopupManager;
import c.g.a.a.b1.o.shop.PendingAction;
import app.purchase.PurchaseListener;
import app.purchase.PurchaseResult;
import app.game.runnables.AppUtils;

public class BuyListener implements PurchaseListener {
    public final AdsFreePopup popup;

    public BuyListener(AdsFreePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPurchaseSuccess(PurchaseResult result, ShopItem item) {
        PendingAction.runAndClear();
        AppUtils.releaseBilling();
        PopupManager.getInstance().dismiss(popup);
    }

    @Override public void onPurchaseFailed(PurchaseResult result, String errorMessage) {}
    @Override public void onPurchaseCancelled(PurchaseResult result, String errorMessage) {}
}

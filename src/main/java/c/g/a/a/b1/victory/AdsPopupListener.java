/*
 * Reacts to purchase outcomes for the remove-ads popup. Only success does anything: it calls
 * PendingAction.runAndClear and then releases billing.
 */
package c.g.a.a.b1.victory;

import c.g.a.a.shop.ShopItem;
import c.g.a.a.b1.o.shop.PendingAction;
import app.purchase.PurchaseListener;
import app.purchase.PurchaseResult;
import app.game.runnables.AppUtils;

public class AdsPopupListener implements PurchaseListener {
   public AdsPopupListener(RemoveAdsPopup popup) {
   }

   @Override
   public void onPurchaseSuccess(PurchaseResult result, ShopItem item) {
      // The pending callback runs before billing is released.
      PendingAction.runAndClear();
      AppUtils.releaseBilling();
   }

   @Override
   public void onPurchaseFailed(PurchaseResult result, String message) {
   }

   @Override
   public void onPurchaseCancelled(PurchaseResult result, String message) {
   }
}

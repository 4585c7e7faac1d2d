/*
 * Starts a purchase of the held ShopItem's product id, and reports the outcome to an
 * AdsPopupListener built around the RemoveAdsPopup.
 */
package c.g.a.a.b1.victory;

import app.game.runnables.AppUtils;
import c.g.a.a.shop.ShopItem;

public final class ProductLoadTask implements Runnable {
   public final RemoveAdsPopup screen;
   public final ShopItem product;

   public ProductLoadTask(RemoveAdsPopup screen, ShopItem product) {
      this.screen = screen;
      this.product = product;
   }

   @Override
   public final void run() {
      RemoveAdsPopup popup = this.screen;
      ShopItem item = this.product;
      AppUtils.requestPurchase(item.productId, new AdsPopupListener(popup));
   }
}

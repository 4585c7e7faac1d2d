/*
 * Requests a purchase of the shop item's productId and hands the result to a BuyListener. On
 * success, that listener closes this same AdsFreePopup.
 */
package app.popup.actions;

import c.g.a.a.shop.ShopItem;
import app.game.runnables.AppUtils;

// ---- Target: AdsFreePopup ----
public final class BuyAdsAction implements Runnable {
    public final AdsFreePopup popup;
    public final ShopItem group;

    public BuyAdsAction(AdsFreePopup popup, ShopItem group) {
        this.popup = popup;
        this.group = group;
    }

    @Override public void run() {
        AppUtils.requestPurchase(group.productId, new BuyListener(popup));
    }
}

/*
 * Runnable that runs and clears the pending purchase when coins cover the item's count, and
 * otherwise pushes a new shop popup.
 */
package c.g.a.a.b1.o.shop;

import app.ui.popup.PopupManager;
import app.assets.Assets;

public final class PurchaseCheckTask implements Runnable {
    public final ItemPricePopup popup;


    @Override
    public final void run() {
        // Equal is enough: with 100 coins and a count of 100, the pending action runs.
        if (Assets.getCoins() >= this.popup.popupData.count) {
            PendingAction.runAndClear();
        } else {
            PopupManager.getInstance().push(new ShopPopup());
        }
    }

    public PurchaseCheckTask(ItemPricePopup rendererCallback) {
        popup = rendererCallback;
    }
}

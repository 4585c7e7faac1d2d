/*
 * Runnable attached to the shop's exit button; it asks the popup manager to dismiss that shop
 * popup.
 */
package c.g.a.a.b1.o.shop;

import app.ui.popup.PopupManager;

public final class CloseShopTask implements Runnable {

    public final ShopPopup rendererCallback;

    @Override
    public final void run() {
        PopupManager.getInstance().dismiss(this.rendererCallback);
    }

    public CloseShopTask(ShopPopup shopPopup) {
        rendererCallback = shopPopup;
    }
}

/*
 * Pays for the popup's offer with coins. The price goes into PendingAction's count, with
 * LevelStartedAction as the callback. With enough coins the callback runs at once; for example, a
 * price of 900 against 500 coins instead pushes a ShopPopup and leaves it pending.
 */
package app.popup.actions;

import app.assets.Assets;
import app.ui.popup.PopupManager;
import c.g.a.a.b1.o.shop.PendingAction;
import c.g.a.a.b1.o.shop.ShopPopup;

// ---- Target: OfferPopup ----
public final class ContinueLevelAction implements Runnable {
    public final OfferPopup state;

    public ContinueLevelAction(OfferPopup state) {
        this.state = state;
    }

    @Override public void run() {
        PendingAction.getInstance().count = state.offer.count;
        PendingAction.setCallback(new LevelStartedAction(state));
        if (Assets.getCoins() >= state.offer.count) {
            PendingAction.runAndClear();
        } else {
            PopupManager.getInstance().push(new ShopPopup());
        }
    }
}

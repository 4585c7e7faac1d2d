package app.ui.menu.actions;

import app.core.GameApp;
import app.game.board.TutorialScreen;
import app.ui.popup.PopupManager;
import c.g.a.a.b1.o.shop.PendingAction;
import c.g.a.a.b1.o.shop.ShopPopup;
import c.g.a.a.b1.o.shop.ShopScreen;

public final /* synthetic */ class ScreenTransitionTask implements Runnable {
    public final /* synthetic */ MoneyCounter counter;

    public /* synthetic */ ScreenTransitionTask(MoneyCounter moneyCounter) {
        this.counter = moneyCounter;
    }

    @Override
    public final void run() {
        // On the tutorial screen, the shop opens as a popup, unless one is already showing.
        // Everywhere else, the shop screen opens (the popup where the menu it fits in is gone, as
        // on the victory panel) and ShowMenuTask refreshes the coins afterwards.
        if (GameApp.instance.getScreen() == TutorialScreen.instance) {
            if (!ShopPopup.isShowing) {
                PopupManager popupManager = PopupManager.getInstance();
                // Closes the open popups one by one
                while (popupManager.dismissTop()) {
                }
                // The popup stage must point at the tutorial stage before the shop popup is shown.
                PopupManager.attach(TutorialScreen.instance.overlayLayer);
                PopupManager.getInstance().push(new ShopPopup());
            }
        } else {
            PendingAction.setCallback(new ShowMenuTask(counter));
            PopupManager.getInstance().push(TutorialScreen.instance != null ? new ShopScreen() : new ShopPopup());
        }
    }
}

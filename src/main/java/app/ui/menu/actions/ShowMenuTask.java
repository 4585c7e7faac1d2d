/*
 * Refreshes a MoneyCounter with the coin total from Assets; ScreenTransitionTask registers it as
 * the pending callback when it opens the shop.
 */
package app.ui.menu.actions;

import app.assets.Assets;

public final /* synthetic */ class ShowMenuTask implements Runnable {
    public final /* synthetic */ MoneyCounter counter;

    public /* synthetic */ ShowMenuTask(MoneyCounter moneyCounter) {
        this.counter = moneyCounter;
    }

    @Override
    public final void run() {
        this.counter.setCoins(Assets.getCoins());
    }
}

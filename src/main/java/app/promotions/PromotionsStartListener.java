/*
 * Gate task that asks the PromotionManager to check for promotions when TaskGate runs it.
 */
package app.promotions;

import app.game.TaskGate;

public final class PromotionsStartListener implements TaskGate.Task {
    public final PromotionManager manager;

    @Override
    public final void run() {
        this.manager.checkForPromotions();
    }


    public PromotionsStartListener(PromotionManager promotionManager) {
        this.manager = promotionManager;
    }
}

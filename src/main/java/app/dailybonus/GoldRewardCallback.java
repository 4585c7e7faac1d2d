/*
 * A shared listener that turns the given count into coins at 20 each and adds them to both
 * TaskManager and Assets.
 */
package app.dailybonus;

import app.assets.Assets;
import game.tasks.TaskManager;

import com.badlogic.gdx.math.Rectangle;

public final class GoldRewardCallback implements CardView.CardSelectListener {
    public static final GoldRewardCallback INSTANCE = new GoldRewardCallback();

    @Override // app.dailybonus.CardView.CardSelectListener
    public final void onSelected(int i) {
        // Touches BonusItems so its static state is initialized.
        Rectangle[] rectangleArr = BonusItems.slotBounds;
        // For example, onReward passes 2, which gives 40 coins.
        int i2 = i * 20;
        TaskManager.addCoins(i2);
        Assets.addCoins(i2);
    }
}

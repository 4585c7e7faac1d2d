/*
 * A shared listener that turns the given count into coins at 35 each and adds them to both
 * TaskManager and Assets.
 */
package app.dailybonus;

import app.assets.Assets;
import game.tasks.TaskManager;

import com.badlogic.gdx.math.Rectangle;

public final class CoinRewardCallback implements CardView.CardSelectListener {
    public static final CoinRewardCallback INSTANCE = new CoinRewardCallback();

    @Override // app.dailybonus.CardView.CardSelectListener
    public final void onSelected(int i) {
        // Touches BonusItems so its static state is initialized.
        Rectangle[] rectangleArr = BonusItems.slotBounds;
        // For example, onReward passes 2, which gives 70 coins.
        int i2 = i * 35;
        TaskManager.addCoins(i2);
        Assets.addCoins(i2);
    }
}

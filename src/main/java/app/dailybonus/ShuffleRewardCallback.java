/*
 * A shared, stateless listener for a selected card. It stores the amount it receives under the
 * "SHUFFLE_ID" key through Assets.putInt.
 */
package app.dailybonus;

import app.assets.Assets;

import com.badlogic.gdx.math.Rectangle;

public final class ShuffleRewardCallback implements CardView.CardSelectListener {

    public static final ShuffleRewardCallback INSTANCE = new ShuffleRewardCallback();

    @Override // app.dailybonus.CardView.CardSelectListener
    public final void onSelected(int category) {
        // Touches BonusItems so its static state is initialized.
        Rectangle[] rectangleArr = BonusItems.slotBounds;
        Assets.putInt("SHUFFLE_ID", category);
    }
}

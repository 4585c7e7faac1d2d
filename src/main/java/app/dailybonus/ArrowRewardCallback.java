/*
 * A shared, stateless listener for a selected card. It stores the amount it receives under the
 * "ARROW_ID" key through Assets.putInt.
 */
package app.dailybonus;

import app.assets.Assets;

import com.badlogic.gdx.math.Rectangle;

public final class ArrowRewardCallback implements CardView.CardSelectListener {
    public static final ArrowRewardCallback INSTANCE = new ArrowRewardCallback();

    @Override // app.dailybonus.CardView.CardSelectListener
    public final void onSelected(int i) {
        // Touches BonusItems so its static state is initialized.
        Rectangle[] rectangleArr = BonusItems.slotBounds;
        Assets.putInt("ARROW_ID", i);
    }
}

/*
 * A shared, stateless listener for a selected card. It stores the amount it receives under the
 * "LIGHTENING_ID" key through Assets.putInt.
 */
package app.dailybonus;

import app.assets.Assets;

import com.badlogic.gdx.math.Rectangle;

public final class LightningRewardCallback implements CardView.CardSelectListener {
    public static final LightningRewardCallback INSTANCE = new LightningRewardCallback();

    @Override // app.dailybonus.CardView.CardSelectListener
    public final void onSelected(int i) {
        // Touches BonusItems so its static state is initialized.
        Rectangle[] rectangleArr = BonusItems.slotBounds;
        Assets.putInt("LIGHTENING_ID", i);
    }
}

/*
 * A runnable that hides the slot's card back after 0.035 s with an instant alpha of 0. It plays
 * the non-looping "card_rotation_main_glow" animation on track 0.
 */
package app.dailybonus;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class MainGlowRotationEffect implements Runnable {
    public final BonusSlot card;

    public MainGlowRotationEffect(BonusSlot bonusSlot) {
        this.card = bonusSlot;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BonusSlot bonusSlot = this.card;
        bonusSlot.icon.addAction(Actions.delay(0.035f, Actions.alpha(0.0f, 0.0f)));
        bonusSlot.burst.setAnimation(0, "card_rotation_main_glow", false);
    }
}

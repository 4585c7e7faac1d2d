/*
 * Reveals a slot that wasn't chosen: restores full icon opacity, then posts a card reset and a
 * rotation effect to run before the next frame, in that order.
 */
package app.dailybonus;

import com.badlogic.gdx.Gdx;

public final class SlotFlashTask implements Runnable {
    public final BonusSlot slot;

    public SlotFlashTask(BonusSlot bonusSlot) {
        this.slot = bonusSlot;
    }

    @Override
    public final void run() {
        this.slot.icon.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        CardResetRunnable cardResetRunnable = new CardResetRunnable(this.slot);
        Gdx.app.postRunnable(cardResetRunnable);
        Gdx.app.postRunnable(new SimpleRotationEffect(this.slot));
    }
}

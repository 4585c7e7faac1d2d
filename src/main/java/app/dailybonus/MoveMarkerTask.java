/*
 * Moves the finger hint under a random card slot, 27 left of the slot's centre and one hint-height
 * below it.
 */
package app.dailybonus;

import com.badlogic.gdx.math.MathUtils;

public final class MoveMarkerTask implements Runnable {
    public final DailyBonusDialog screen;

    public MoveMarkerTask(DailyBonusDialog dailyBonusDialog) {
        this.screen = dailyBonusDialog;
    }

    @Override
    public final void run() {
        DailyBonusDialog dailyBonusDialog = this.screen;
        // MathUtils.random(int) is inclusive, so with 6 slots any index from 0 to 5 can be picked.
        int random = MathUtils.random(dailyBonusDialog.cardSlots.length - 1);
        dailyBonusDialog.fingerHint.setPosition(dailyBonusDialog.cardSlots[random].getX(1) - 27.0f, dailyBonusDialog.cardSlots[random].getY(1) - dailyBonusDialog.fingerHint.getHeight());
    }
}

/*
 * A runnable that clears a slot's claimed flag, so DailyBonusDialog.act can wobble that card
 * again.
 */
package app.dailybonus;

public final class ClearBusyFlagAction implements Runnable {
    public final BonusSlot card;

    public ClearBusyFlagAction(BonusSlot bonusSlot) {
        this.card = bonusSlot;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.card.claimed = false;
    }
}

package app.dailybonus;

public final class CardResetTask implements Runnable {
    public final BonusSlot card;

    public CardResetTask(BonusSlot bonusSlot) {
        this.card = bonusSlot;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Same body as CardResetRunnable: burst.m(0, 0.0f) on the held slot.
        this.card.burst.m(0, 0.0f);
    }
}

package app.dailybonus;

public final class CardResetRunnable implements Runnable {
    public final BonusSlot card;

    public CardResetRunnable(BonusSlot bonusSlot) {
        this.card = bonusSlot;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs burst.m(0, 0.0f) on the held slot; CardResetTask does exactly the same.
        this.card.burst.m(0, 0.0f);
    }
}

package app.dailybonus;

public final class CardResetRunnable implements Runnable {
    public final BonusSlot card;

    public CardResetRunnable(BonusSlot bonusSlot) {
        this.card = bonusSlot;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Clears track 0 of the held slot to the empty animation; CardResetTask does exactly the same.
        this.card.burst.setEmptyAnimation(0, 0.0f);
    }
}

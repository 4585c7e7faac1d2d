package app.dailybonus;

public final class CardResetTask implements Runnable {
    public final BonusSlot card;

    public CardResetTask(BonusSlot bonusSlot) {
        this.card = bonusSlot;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Same body as CardResetRunnable: clears track 0 of the held slot to the empty animation.
        this.card.burst.setEmptyAnimation(0, 0.0f);
    }
}

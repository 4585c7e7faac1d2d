/*
 * Claim-button handler. It fires the selected card's reward listener with 1 and then runs the
 * follow-up task, which is DismissPopupTask, so the reward comes before the slots go back to the
 * pool.
 */
package app.dailybonus;

public final class ClaimThenRunTask implements Runnable {
    public final DailyBonusDialog screen;
    public final Runnable next;

    public ClaimThenRunTask(DailyBonusDialog dailyBonusDialog, Runnable runnable) {
        this.screen = dailyBonusDialog;
        this.next = runnable;
    }

    @Override
    public final void run() {
        DailyBonusDialog dailyBonusDialog = this.screen;
        Runnable runnable = this.next;
        dailyBonusDialog.selectedCard.item.iconListener.onSelected(1);
        runnable.run();
    }
}

/*
 * A runnable that asks AdManager for a rewarded or interstitial ad. It passes a DailyBonusCallback
 * carrying the same dialog, completion runnable and group, which handles the result.
 */
package app.dailybonus;

import app.game.AdManager;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class ShowBonusRunnable implements Runnable {
    public final DailyBonusDialog dialog;
    public final Runnable onDone;
    public final Group group;

    public ShowBonusRunnable(DailyBonusDialog dailyBonusDialog, Runnable runnable, Group group) {
        this.dialog = dailyBonusDialog;
        this.onDone = runnable;
        this.group = group;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdManager.showRewardOrInterstitial(new DailyBonusCallback(this.dialog, this.onDone, this.group));
    }
}

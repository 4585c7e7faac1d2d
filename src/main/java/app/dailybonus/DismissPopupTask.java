/*
 * Closes the daily-bonus dialog and restores the screen behind it. It drops the pending ad
 * callback and the first queued FadeInTask, hides the finger hint, and updates settings and the
 * tutorial slide. It then returns the slots to the pool, records the reward time and removes the
 * dialog.
 */
package app.dailybonus;

import app.core.GameApp;
import app.game.AdManager;
import app.game.board.TutorialScreen;
import game.tasks.FadeInTask;
import game.tasks.Task2;
import game.tasks.TaskManager;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

public final class DismissPopupTask implements Runnable {
    public final DailyBonusDialog screen;

    public DismissPopupTask(DailyBonusDialog dailyBonusDialog) {
        this.screen = dailyBonusDialog;
    }

    @Override
    public final void run() {
        DailyBonusDialog dailyBonusDialog = this.screen;
        Task2 fadeInTask = null;
        AdManager.pendingReadyListener = null;
        // Only the first task whose exact class is FadeInTask is taken, and it is removed after
        // the loop, so the list doesn't change mid-iteration.
        for (Task2 task : TaskManager.pending) {
            if (FadeInTask.class == task.getClass()) {
                fadeInTask = task;
                break;
            }
        }
        if (fadeInTask != null) {
            TaskManager.pending.remove(fadeInTask);
        }
        dailyBonusDialog.fingerHint.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
        GameApp.getSettings().removeHint(dailyBonusDialog.screenWidth);
        TutorialScreen.instance.transitionGuard.usedIds.removeValue(dailyBonusDialog.maxBonusCount);
        TutorialScreen.instance.showCurrentSlide();
        for (BonusSlot free : dailyBonusDialog.cardSlots) {
            Pools.free(free);
        }
        Preferences preferences = GameApp.getPreferences();
        // Stored as epoch milliseconds and flushed at once.
        preferences.putLong("LAST_REWARD_TIME", System.currentTimeMillis()).flush();
        dailyBonusDialog.remove();
    }
}

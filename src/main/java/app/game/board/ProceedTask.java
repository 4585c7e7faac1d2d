/*
 * Finishes the contest, then checks the last level of the last world. If that level has a record
 * with a positive status, it offers to enter a new contest; otherwise it opens the tutorial
 * screen.
 */
package app.game.board;

import app.core.GameApp;
import app.core.ProgressStore;
import app.selrolia.ContestManager;

import com.zentafen.three.game.gameplay.load.WorldInfo;

public final class ProceedTask implements Runnable {
    public final ContestScreen screen;

    public ProceedTask(ContestScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ContestScreen instance = screen;
        ContestManager.getInstance().finish();
        GameApp.getSettings();
        WorldInfo info = GameApp.getGameInfo().worlds.get(GameApp.getGameInfo().worlds.size - 1);
        // progress of the last level of the last world
        ProgressStore.ProgressRecord record = GameApp.getDatabase().getRecord(info.index, info.levels.size - 1);
        // A missing record counts the same as a status of 0 or less.
        if (record != null && record.status > 0) {
            instance.showEnterContest();
        } else {
            TutorialScreen.openTutorial();
        }
    }
}

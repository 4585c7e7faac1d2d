/*
 * Picks a random contest level not yet in ContestManager.levelSet, makes it the current level,
 * loads it and computes its star tier. It then opens a loading screen that continues with
 * LoadWorldTask.
 */
package app.game.board;

import app.core.GameApp;
import app.selrolia.ContestManager;
import c.g.a.a.d1.loading.LoadingScreen;
import app.level.LevelManager;
import app.levels.LevelState;

public final class PickLevelTask implements Runnable {
    public final ContestScreen screen;

    public PickLevelTask(ContestScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ContestScreen screen = this.screen;
        // Marks the contest screen as ended; LevelCallback clears this flag after the level.
        screen.ended = true;

        int index;

        ContestManager manager = ContestManager.getInstance();
        // the random state is restored afterwards so the pick does not advance it
        long s0 = manager.rng.getState(0);
        long s1 = manager.rng.getState(1);

        do {
            // The range is 300 up to the larger of 800 and the preferred maximum level, or the
            // cumulative level when that preference is unset; a value of 650 gives 300 to 800,
            // from nextInt(501) + 300.
            final int min = 300;
            final int level = GameApp.getPreferences().getInteger("end_of_content_contest_max_level_range",
                    GameApp.getSettings().getCumulativeLevel());
            final int max = Math.max(level, 800);

            index = manager.rng.nextInt(max - min + 1) + min;
        } while (ContestManager.levelSet.contains(index));

        manager.rng.setState(s0, s1);

        GameApp.getSettings().setCurrentLevel(index);
        LevelManager.loadLevelByIndex(index);
        LevelState.computeStarTier();

        LoadingScreen.open(new LoadWorldTask(screen));
    }
}

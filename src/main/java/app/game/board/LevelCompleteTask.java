/*
 * Handles a level being completed. Only while the screen is in phase 0 does it switch to phase 3,
 * drop pending tasks and overlay content, lock input, and show the victory overlay. The lock
 * result goes to show along with a BoostGuideCallback, which gets it back to unlock input. Outside
 * the bonus level it also logs a level_complete event with score and length details.
 */
package app.game.board;

import app.core.GameApp;
import app.core.LevelStats;
import app.game.celebration.MessageOverlay;
import game.gem.GemUtils;
import app.level.LevelManager;
import app.levels.LevelLoader;
import app.levels.LevelState;
import app.util.EnumHelper;
import support.Bundle2;

import com.badlogic.gdx.utils.Pools;

public final class LevelCompleteTask implements Runnable {
    public final ArcadeLevel screen;

    public LevelCompleteTask(ArcadeLevel screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ArcadeLevel instance = screen;
        // Because the phase moves to 3 at once, a second call finds phase 3 and does nothing, so
        // the overlay and the event happen only once.
        if (instance.phase == 0) {
            instance.phase = 3;
            instance.pendingTasks.clear();
            instance.overlay.clear();
            MessageOverlay messageOverlay = instance.popupLayer;
            // The input stays locked while the victory overlay shows.
            int computeResult = instance.lockInput();

            BoostGuideCallback callback = new BoostGuideCallback(instance);
            messageOverlay.overlayGroup.addActor(messageOverlay.victoryOverlay);
            messageOverlay.victoryOverlay.show(computeResult, callback);

            if (!LevelLoader.bonusActive) {
                int currentLevel = GameApp.getSettings().currentLevel;
                int playCount = GameApp.getSettings().getCumulativeCounter(currentLevel);
                // The bundle comes from the Pools cache rather than being created new.
                Bundle2 bundle = Pools.obtain(Bundle2.class);
                bundle.put("Level", String.valueOf(currentLevel));
                bundle.put("score_before_bonus", String.valueOf(LevelState.score));
                bundle.put("stars_before_bonus", String.valueOf(GemUtils.getScoreLevel(LevelState.score)));
                // Elapsed time is cast to int, dropping the fraction.
                bundle.put("game_length", (int) BoardScreen.current.elapsedTime);
                bundle.put("game_count", playCount);
                bundle.put("maps", GameApp.getSettings().getLevelsPath());
                bundle.put("game_round_id", LevelStats.gameRoundId);
                // Move counts are logged only for levels whose limit type is Moves.
                if (EnumHelper.limitType(LevelManager.instance.levelIndex) == EnumHelper.LimitType.Moves) {
                    int limit = LevelManager.instance.limit;
                    // moves_used = starsNeeded + limit − movesLeft. For example, 20 + 5 − 7
                    // gives 18.
                    int starsNeeded = LevelState.starsNeeded() + limit;
                    bundle.put("LeftMoves", LevelState.movesLeft);
                    bundle.put("moves_used", starsNeeded - LevelState.movesLeft);
                }

                GameApp.instance.logEvent("level_complete", bundle);
            }
        }
    }
}

/*
 * Reports the end of a level to analytics. trackLevelEnd gives up for bonus levels and unless the
 * current board is a MapScreen with nothing pending. Otherwise it gathers level number, play
 * count, score, stars, times and objectives left. On a win it also sends adjust.event events and
 * at most one conversion milestone. It then logs the end reason, with a detailed bundle only in
 * screen mode 3, and sends game_finish to VANSystem. Both bundles carry gameRoundId, which is
 * cleared once a level is reported.
 */
package app.core;

import app.game.board.BoardScreen;
import app.game.board.MapScreen;
import app.level.LevelManager;
import app.levels.LevelLoader;
import app.levels.LevelState;
import com.velnedex.vanEvents.VANSystem;
import game.gem.GemUtils;
import game.tasks.RetentionTracker;
import java.util.Map;
import support.Bundle2;
import app.util.EnumHelper;

public class LevelStats {
    /**
     * trackLevelEnd clears this after sending, so a later report carries an empty id unless other
     * code sets it again.
     */
    public static String gameRoundId = "";

    /** Builds a level-definition identifier from the current level path and number. */
    public static String getLevelDefinitionId() {
        // With a levels path of "maps" and level 12 this gives "maps_12".
        int n = GameApp.getSettings().levelNumber;
        return GameApp.getSettings().getLevelsPath() + "_" + n;
    }

    public static int sumValues(Map<Integer, Integer> map) {
        return sumValuesAbove(map, null);
    }

    /** Sums the values whose key is above minKey (all of them when minKey is null), never below 0. */
    public static int sumValuesAbove(Map<Integer, Integer> map, Integer minKey) {
        // Entries are copied to an array before summing. For example, {999999=3, 1000001=2,
        // 1000005=4} with minKey 1000000 sums to 6, and kept values that add to -3 give 0.
        Object[] entries = map.entrySet().toArray();
        int sum = 0;
        for (int i = 0; i < entries.length; i++) {
            Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>) entries[i];
            if (minKey == null || (Integer) entry.getKey() > minKey) {
                sum += (Integer) entry.getValue();
            }
        }
        return Math.max(sum, 0);
    }

    /**
     * Called when a level ends. Sends all analytics for milestones, level completion, and per-level stats.
     * @param gameEndReason Exact event name, e.g. "level_win".
     * @param isWin          Whether the player won the level.
     */
    public static void trackLevelEnd(String gameEndReason, boolean isWin) {
        // There is no report for bonus levels, for boards other than MapScreen, or while
        // isPendingEmpty() is false; in these cases gameRoundId is left unchanged.
        if (LevelLoader.bonusActive) return;

        BoardScreen boardScreen = BoardScreen.current;
        if (!(boardScreen instanceof MapScreen)) return;
        if (!((MapScreen) boardScreen).isPendingEmpty()) return;

        int levelNumber = GameApp.getSettings().levelNumber;
        int gameCount = GameApp.getSettings().getCumulativeCounter(levelNumber);
        int score = LevelState.score;
        int stars = GemUtils.getScoreLevel(score);
        int elapsedTime = (int) boardScreen.elapsedTime;
        // This holds the current time; the stored start time is subtracted and the difference
        // truncated to whole seconds, so a start at 1000000 ms and now at 1095500 ms give 95.
        long lastTimeStartedLevel = System.currentTimeMillis();
        LevelProgressStore settings = GameApp.getSettings();
        // A missing start time is recorded as an exception, and the fallback to the current time
        // then makes level_total_length 0.
        if (!settings.prefs.contains("last.time.started.level")) {
            AnalyticsHub.tracker.recordException(new IllegalStateException("call updateLastTimeStartedLevel before getLastTimeStartedLevel"));
        }
        int timeSinceStartedLevel = (int) ((lastTimeStartedLevel - settings.prefs.getLong("last.time.started.level", System.currentTimeMillis())) / 1000L);
        int lastLevel = LevelState.lastLevel;
        // Only entries keyed above 1000000 count toward objectives left, and each map is clamped
        // at 0 on its own.
        int objectivesLeft = 0 + sumValuesAbove(LevelState.moveCounts, 1000000) + sumValuesAbove(LevelState.scoreMap, 1000000) + sumValuesAbove(LevelState.timeMap, 1000000) + sumValuesAbove(LevelState.bonusMap, 1000000);
        // A win reported with objectives still left is recorded as an exception, but reporting
        // carries on.
        if (gameEndReason.equals("level_win") && objectivesLeft > 0) {
            AnalyticsHub.tracker.recordException(new Exception("Called trackLevelEndEvent in level " + levelNumber + " with LEVEL_WIN while number of left objective is " + objectivesLeft + " (should be 0)."));
        }
        if (isWin && !LevelLoader.bonusActive) {
            int currentLevel = GameApp.getSettings().getCumulativeLevel();
            // The unique win and milestone fire only when the played level equals
            // getCumulativeLevel(); the loop stops at the first due day mark, so at most one
            // milestone is recorded per win.
            if (currentLevel == GameApp.getSettings().levelNumber) {
                GameApp.instance.trackEvent("unique_level_win", currentLevel);
                for (int i = 0; i < RetentionTracker.dayMarks.length; i++) {
                    if (RetentionTracker.isDueMilestone(currentLevel, RetentionTracker.dayMarks[i], "conversion_level_win_")) {
                        RetentionTracker.recordMilestone(RetentionTracker.dayMarks[i], "conversion_level_win_");
                        break;
                    }
                }
            }
            // Each win sends one adjust.event with a fixed name, plus a second when
            // getCumulativeLevel() equals GameConstants.minMatch.
            Bundle2 eventBundle = Bundle2.obtain();
            eventBundle.name = "y82v7f";
            EventTrackerRegistry.tracker.track("adjust.event", eventBundle);
            if (GameApp.getSettings().getCumulativeLevel() == GameConstants.minMatch) {
                Bundle2 eventBundle2 = Bundle2.obtain();
                eventBundle2.name = "97ixqz";
                EventTrackerRegistry.tracker.track("adjust.event", eventBundle2);
            }
        }
        // Moves allowed is the level's limit plus starsNeeded(); it feeds only the moves_used
        // fields.
        int movesAllowed = LevelManager.instance.limit + LevelState.starsNeeded();
        Bundle2 bundle = Bundle2.obtain();
        if (GameApp.screenSettings.mode == 3) {
            bundle.put("level", String.valueOf(levelNumber));
            bundle.put("score_after_bonus", score);
            bundle.put("stars_after_bonus", stars);
            bundle.put("game_count", gameCount);
            bundle.put("game_round_id", gameRoundId);
            bundle.put("objectives_left", objectivesLeft);
            bundle.put("rvs_used", LevelState.starIndex + LevelState.bonusCount);
            bundle.put("egps_used", LevelState.starIndex + LevelState.moveIndex);
            bundle.put("egps_rv_used", LevelState.starIndex);
            bundle.put("level_total_length", timeSinceStartedLevel);
            bundle.put("maps", GameApp.getSettings().getLevelsPath());
            // Move fields are sent only on a moves level; movesAllowed 30 and
            // lastLevel 8 give moves_used 22.
            if (EnumHelper.limitType(LevelManager.instance.levelIndex) == EnumHelper.LimitType.Moves) {
                bundle.put("LeftMoves", lastLevel);
                bundle.put("moves_used", movesAllowed - lastLevel);
            }
        }
        // The end reason is logged on every report; outside mode 3 no fields are put into its
        // bundle.
        GameApp.instance.logEvent(gameEndReason, bundle);
        Bundle2 bundle2 = Bundle2.obtain();
        bundle2.put("level", String.valueOf(levelNumber));
        bundle2.put("game_count", gameCount);
        // status carries isWin; both currency fields are sent as 0.
        bundle2.put("status", isWin);
        bundle2.put("score", score);
        bundle2.put("game_length", elapsedTime);
        bundle2.put("level_definition_id", getLevelDefinitionId());
        bundle2.put("game_round_id", gameRoundId);
        bundle2.put("game_end_reason", gameEndReason);
        bundle2.put("nb_stars", stars);
        bundle2.put("objectives_left", objectivesLeft);
        bundle2.put("soft_currency_used", 0);
        bundle2.put("hard_currency_used", 0);
        bundle2.put("rvs_used", LevelState.starIndex + LevelState.bonusCount);
        bundle2.put("egps_used", LevelState.starIndex + LevelState.moveIndex);
        bundle2.put("egps_rv_used", LevelState.starIndex);
        // Same moves rule as in the mode 3 bundle, under the key moves_left instead of LeftMoves.
        if (EnumHelper.limitType(LevelManager.instance.levelIndex) == EnumHelper.LimitType.Moves) {
            bundle2.put("moves_left", lastLevel);
            bundle2.put("moves_used", movesAllowed - lastLevel);
        }
        VANSystem.getInstance().trackEvent("game_finish", bundle2);
        gameRoundId = "";
    }
}

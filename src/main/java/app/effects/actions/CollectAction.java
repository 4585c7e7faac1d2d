package app.effects.actions;

import app.board.GameBoard;
import app.levels.LevelState;

import java.util.Map;

/**
 * Rule of the collect goal types (Flip, Object, Multiple_Collect): the level's goals are reached
 * once every goal count in LevelState (gem colours, items, obstacles, cell states) is down to 0;
 * a level without goal entries (not set up yet) is never taken as reached.
 * Keys from 1000000 up hold the starting totals and are not goals.
 */
public class CollectAction extends BoardAction {
    public GameBoard board;

    @Override
    public void update(float delta) {
        boolean hasGoals = hasGoals(LevelState.moveCounts) || hasGoals(LevelState.scoreMap)
                || hasGoals(LevelState.timeMap) || hasGoals(LevelState.bonusMap);
        if (!LevelState.levelStarted && hasGoals && allDone(LevelState.moveCounts) && allDone(LevelState.scoreMap)
                && allDone(LevelState.timeMap) && allDone(LevelState.bonusMap)) {
            LevelState.levelStarted = true;
        }
    }

    @Override
    public void attach(GameBoard board) {
        this.board = board;
    }

    static boolean hasGoals(Map<Integer, Integer> goals) {
        for (Integer key : goals.keySet()) {
            if (key < 1000000) return true;
        }
        return false;
    }

    static boolean allDone(Map<Integer, Integer> goals) {
        for (Map.Entry<Integer, Integer> entry : goals.entrySet()) {
            if (entry.getKey() < 1000000 && entry.getValue() != null && entry.getValue() > 0) return false;
        }
        return true;
    }
}

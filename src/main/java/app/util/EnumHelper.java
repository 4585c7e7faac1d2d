package app.util;

import app.board2.ActionType;

/**
 * Reads the two halves of a level type index (LevelManager.levelIndex, 1 to 8, set by
 * LevelLoader): 1 to 4 are move levels and 5 to 8 timed ones, and within each four the goal kind
 * is Object, Score, Flip, Multiple_Collect (goal codes 1, 2, 0 and any other).
 */
public final class EnumHelper {
    public enum LimitType { Moves, Time }

    private EnumHelper() {
    }

    public static LimitType limitType(int levelIndex) {
        return levelIndex > 4 ? LimitType.Time : LimitType.Moves;
    }

    public static ActionType goalType(int levelIndex) {
        switch ((levelIndex - 1) & 3) {
            case 0:
                return ActionType.Object;
            case 1:
                return ActionType.Score;
            case 2:
                return ActionType.Flip;
            default:
                return ActionType.Multiple_Collect;
        }
    }

    /** For example "MovesScore". */
    public static String getModeName(int levelIndex) {
        return limitType(levelIndex).name() + goalType(levelIndex).name();
    }
}

package app.levels;

import app.level.LevelManager;

import com.badlogic.gdx.utils.Array;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Game state (level related).
 */
public class LevelState {

    public static boolean levelStarted;
    public static boolean levelReady;
    public static boolean levelActive;
    public static boolean levelPaused;
    public static boolean levelDone;
    // Set by computeStarTier from the level's goal count.
    public static int starTier;

    public static int movesLeft;
    public static int lastLevel;

    public static float progress;
    public static int score;
    public static int moveIndex;
    public static int exitIndex;
    public static int starIndex;
    public static int bonusCount;

    public static Map<Integer, Integer>
            moveCounts  = new LinkedHashMap(),
            scoreMap    = new LinkedHashMap(),
            timeMap     = new LinkedHashMap(),
            bonusMap    = new LinkedHashMap(),
            starMap     = new LinkedHashMap(),
            exitMap     = new LinkedHashMap(),
            cacheMap    = new LinkedHashMap(),
            tileMap     = new LinkedHashMap();

    // Message keys, picked by index.
    public static String[] movesKeys = {
        "package.moves.1",
        "package.moves.2",
        "package.moves.3",
        "package.moves.4"
    };
    public static String[] exitKeys = {
        "package.exit.1",
        "package.exit.2",
        "package.exit.3"
    };
    public static int[] starThresholds = {3,2,1};
    public static int bonusTotal = 0;
    public static Array<Integer> pendingQueue = new Array<>();

    public static int remainingLevels(){
        // Counts the current level as well. For example, limit 10 and movesLeft 3 give 8.
        return LevelManager.instance.limit-movesLeft+1;
    }

    public static String currentMoveKey () {
        // Null when the tutorial is off or moveIndex has passed the four keys.
        return LevelManager.instance.tutorialActive && moveIndex < movesKeys.length ? movesKeys[moveIndex] : null;
    }

    public static int starThreshold () {
        // Returns 0 once starIndex runs past the threshold table.
        return starIndex < starThresholds.length ? starThresholds[starIndex] : 0;
    }

    public static int starsNeeded () {
        int total = bonusTotal;
        // Adds bonusTotal to the thresholds before starIndex. For example, starIndex 2 gives
        // bonusTotal + 3 + 2. The total never exceeds bonusTotal + 6.
        for (int i = 0; i < starIndex && i < starThresholds.length; total += starThresholds[i], ++i);
        return total;
    }

    /**
     * The exit offer a restart shows: the one for the exits bought so far, which stays on the
     * last entry once every offer was bought.
     */
    public static String nextRestartOffer () {
        return exitIndex < exitKeys.length ? exitKeys[exitIndex] : null;
    }

    /**
     * Clears the run flags, the score and the purchase counters, drops queued power-ups and takes
     * the combo tier of the loaded level, so a level starts fresh; the goal maps are filled again
     * when the board is set up.
     */
    public static void reset () {
        levelStarted = false;
        levelReady = false;
        levelActive = false;
        levelPaused = false;
        levelDone = false;
        score = 0;
        moveIndex = 0;
        exitIndex = 0;
        starIndex = 0;
        bonusCount = 0;
        bonusTotal = 0;
        pendingQueue.clear();
        computeStarTier();
    }

    public static boolean isQueueEmpty () {
        return pendingQueue.isEmpty();
    }

    public static void computeStarTier() {
        // goalCount 4 gives starTier 5, and 5 gives 4. Both 6 and 7 give 3. Any other count,
        // including 0, gives 6.
        switch(LevelManager.instance.goalCount){
            case 4:
                starTier = 5;
                break;
            case 5:
                starTier = 4;
                break;
            case 6:
            case 7:
                starTier = 3;
                break;
            default:
                starTier = 6;
                break;
        }
    }
}

/*
 * Keeps combo counters in static fields and turns them into points. nextBonus counts a hit or a
 * miss and adds two lookups into pointSteps, addToTotal adds into LevelState.score, and
 * scoreForItem and bonusFor map a gem type or a stage to fixed points. reset zeroes the counters.
 */
package app.scoring;

import game.gem.Gem;
import app.levels.LevelState;

public class ComboScore {

    public static final int[] pointSteps;

    static {
        pointSteps = new int[]{50, 100, 150, 200, 300, 400, 500};
    }

    public static int streakCount;
    public static float ratio;
    public static int baseCount;
    public static int missCount;
    public static int hitCount;

    public static int nextBonus(boolean isHit) {
        if(isHit) {
            hitCount++;
        } else {
            missCount++;
        }

        int index;
        int bonus = 0, streak = 0;

        // Example: the third hit makes hitCount 3 and index 1, so bonus is pointSteps[1] = 100.
        // Any count of 8 or more stays at the last step, 500.
        index = isHit ? hitCount : baseCount + missCount;

        if (index >= 2) {
            index -= 2;
            bonus = index < pointSteps.length ? pointSteps[index] : pointSteps[pointSteps.length - 1];
        }

        // The streak part needs an index of at least 3, so it starts one step later than the count
        // part above.
        index = isHit ? streakCount + 1 : streakCount;

        if (index >= 3) {
            index -= 2;
            streak = index < pointSteps.length ? pointSteps[index] : pointSteps[pointSteps.length - 1];
        }

        return bonus + streak;
    }

    public static void addToTotal(int amount) {
        LevelState.score += amount;
    }

    public static int scoreForItem(Gem gem) {
        int granted;
        switch (gem.type) {
            case 1: granted = 300; break;
            case 2: case 3: granted = 200; break;
            case 4: granted = 1000; break;
            case 9: granted = 100; break;
            default: granted = 0; break;
        }

        return granted;
    }

    public static void reset() {
        streakCount = missCount = hitCount = baseCount = 0;
        ratio = 0;
    }

    public static int bonusFor(int stage) {
        int granted;

        if(stage <= 3) {
            granted = 50;
        } else if (stage == 4) {
            granted = 100;
        } else {
            granted = 200;
        }

        return granted;
    }
}

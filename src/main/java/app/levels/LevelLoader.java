/*
 * Switches between the regular level and a bonus level chosen by a saved round counter, toggling
 * static GameBoard flags to match. isBonusAvailable offers the bonus when the current level number
 * equals the threshold for the saved round. loadBonusLevel loads that round's map file and sets
 * bonus mode; unloadBonusLevel reloads the current world's level and restores the flags.
 */
package app.levels;

import app.board.GameBoard;
import app.core.GameApp;
import app.level.LevelManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Utility for loading bonus levels.
 */
public class LevelLoader {

    public static boolean bonusActive = false;
    /**
     * Indexed by the saved round: round 0 matches level 1, round 1 level 4. A round at or past the
     * array's length throws.
     */
    public static final int[] bonusThresholds = {1, 4, 7, 10, 13, 16, 19, 22, 25, 28, 31, 34, 37, 39, 42, 45, 48, 51, 54, 57, 60, 63, 66, 69, 72, 75, 78, 81, 84, 87, 89, 92, 95, 98, 101, 104, 107, 109, 112, 115, 1000000};

    public static boolean isBonusAvailable(){
        int round = GameApp.getSettings().prefs.getInteger("next.bonus.level", 0);
        return bonusThresholds[round] == GameApp.getSettings().levelNumber;
    }

    /**
     * Loads the next bonus level if it isn't loaded yet and switches to bonus mode.
     */
    public static void loadBonusLevel(){
        int round = GameApp.getSettings().prefs.getInteger("next.bonus.level", 0);
        int xd = bonusThresholds[round];
        String pak = "World1";
        // Round r loads file r+1, so round 2 reads connect_maps/World1/3.lvl.
        String lvl = pak+"/"+(round+1)+".lvl";
        FileHandle lvlFile = Gdx.files.internal("connect_maps/" + lvl);
        String lastLoadedPath = LevelManager.lastLoadedPath;
        // The file is parsed only when a different path was loaded last, so two calls in a row
        // load it once.
        if (!lvlFile.path().equals(lastLoadedPath)) {
            LevelManager.lastLoadedPath = lvlFile.path();
            app.level.LevelLoader.loadLevel(Gdx.files.internal(
                            "connect_maps/" + lvl).readBytes(),
                    pak, round + 1);
        }
        // Bonus mode turns off combo, cascade and distribution and turns on debugMode;
        // unloadBonusLevel sets all four back.
        GameBoard.comboEnabled = false;
        GameBoard.cascadeEnabled = false;
        GameBoard.distributionEnabled = false;
        GameBoard.debugMode = true;
        bonusActive = true;
    }

    /**
     * Reloads the regular level and leaves bonus mode.
     */
    public static void unloadBonusLevel() {
        LevelManager.loadLevel(GameApp.getSettings().currentWorld.name, GameApp.getSettings().currentLevel);
        GameBoard.comboEnabled = true;
        GameBoard.cascadeEnabled = true;
        GameBoard.distributionEnabled = true;
        GameBoard.debugMode = false;
        bonusActive = false;
    }
}

/*
 * Holds the state of the loaded level in one shared instance and loads levels from internal files.
 * A level number counted across all worlds is turned into a world name and a position within that
 * world. loadLevel then reads the .lvl file through LevelLoader and, when useTutorialFile is set,
 * reads the matching .tutorial JSON into tutorialMoves. Goals, obstacles and tiles are exposed
 * through unmodifiable views created once over the instance's own collections. Those views reflect
 * later changes but cannot be written through. The static helpers all work on the current
 * instance.
 */
package app.level;

import support.Pair;
import app.core.GameApp;
import app.core.GameConstants;
import app.level.tile.FixedTile;
import app.level.tile.Tile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.zentafen.three.game.gameplay.load.WorldInfo;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LevelManager {
    
    public static LevelManager instance       = new LevelManager();
    public static String       lastLoadedPath = "";
    
    /**
     * The static accessors index this as [row][col]; it is sized boardHeight by tileTypes.
     */
    public        int[][]                             grid;
    public        Pair<Integer, Integer>[][]          cells;
    public        LinkedList<Tile>                    tiles;
    public        LinkedHashMap<Integer, Integer>     initialGoals;
    public        LinkedHashMap<Integer, Integer>     currentGoals;
    public        LinkedHashMap<Integer, Integer>     initialObstacles;
    public        LinkedHashMap<Integer, Integer>     currentObstacles;
    public        List<FixedTile>                     fixedTileCache;
    public        int                                 firstStarScore;
    public        int                                 secondStarScore;
    public        int                                 limit;
    public        int                                 scoreGoal;
    public        int                                 thirdStarScore;
    public        int                                 levelIndex;
    public        boolean                             hasTutorial;
    public        boolean                             tutorialActive;
    public        boolean                             useTutorialFile;
    public        int                                 goalCount;
    public        HashMap<String, TutorialMoveDef>    tutorialMoves;
    public        Map<Integer, Integer>               initialGoalsView;
    public        Map<Integer, Integer>               currentGoalsView;
    public        Map<Integer, Integer>               initialObstaclesView;
    public        Map<Integer, Integer>               currentObstaclesView;
    public        List<Tile>                          tilesView;
    
    public LevelManager() {
        this.grid = new int[GameConstants.boardHeight][GameConstants.tileTypes];
        this.cells = new Pair[GameConstants.boardHeight][GameConstants.tileTypes];
        this.tiles = new LinkedList<>();
        this.initialGoals = new LinkedHashMap<>();
        this.currentGoals = new LinkedHashMap<>();
        this.initialObstacles = new LinkedHashMap<>();
        this.currentObstacles = new LinkedHashMap<>();
        this.tutorialMoves = new HashMap<>();
        // Each view wraps these exact objects, so the fields must be changed in place, not
        // reassigned, for the views to stay in step.
        this.initialGoalsView = Collections.unmodifiableMap(this.initialGoals);
        this.currentGoalsView = Collections.unmodifiableMap(this.currentGoals);
        this.initialObstaclesView = Collections.unmodifiableMap(this.initialObstacles);
        this.currentObstaclesView = Collections.unmodifiableMap(this.currentObstacles);
        this.tilesView = Collections.unmodifiableList(this.tiles);
    }
    
    public static int getGridValue(int row, int col) {
        return instance.grid[row][col];
    }
    
    public static List<FixedTile> getFixedTiles() {
        // The cache is built on the first call and then returned as it is. When the tiles hold no
        // FixedTile, the cache stays null, null is returned, and the list is scanned again on the
        // next call.
        if (instance.fixedTileCache != null) {
            return instance.fixedTileCache;
        }

        final List<Tile> list = instance.tilesView;
        for (int i = 0; i < list.size(); ++i) {
            final Tile tile = list.get(i);
            if (tile instanceof FixedTile) {
                if (instance.fixedTileCache == null) {
                    instance.fixedTileCache = new LinkedList<>();
                }
                instance.fixedTileCache.add((FixedTile) tile);
            }
        }

        return instance.fixedTileCache;
    }
    
    // 最高位未置位时返回 true
    public static boolean isCellActive(int x, int y) {
        // Example: 0x80000000 shifted right 18 with sign gives 0xFFFFE000, which is not zero, so
        // the result is false. Any value with bit 31 clear gives 0, so the result is true.
        return (instance.grid[x][y] & 0x80000000) >> 18 == 0;
    }
    
    // 先找到关卡所在的世界，再算出关卡在该世界中的序号
    public static void loadLevelByIndex(int levelIndex) {
        WorldInfo active = null;
        int remaining = levelIndex;
        // Example with worlds of 3 and 4 levels: index 5 leaves remaining 2 after the first world
        // and -2 after the second, so the second world is chosen. Index 3 reaches 0 and stays in
        // the first world.
        for (WorldInfo world: GameApp.getGameInfo().worlds) {
            active = world;
            remaining -= world.levels.size;
            if (remaining <= 0) {
                break;
            }
        }

        // When the index exceeds the total, or there are no worlds, the world returned by
        // worlds.peek() is used instead.
        if (active == null || remaining > 0) {
            active = GameApp.getGameInfo().worlds.peek();
        }

        // The position is recomputed by subtracting whole worlds: index 5 gives 2 in the second
        // world and index 3 gives 3 in the first, so positions count from 1. If no world is
        // reached, the position stays 0.
        int localLevelIndex = 0;
        int remainingInWorld = levelIndex;
        for (WorldInfo world: GameApp.getGameInfo().worlds) {
            if (remainingInWorld - world.levels.size <= 0) {
                localLevelIndex = remainingInWorld;
                break;
            }
            remainingInWorld -= world.levels.size;
        }

        loadLevel(active.name, localLevelIndex);
    }
    
    public static void loadLevel(String worldName, int intValue) {
        final String lvlPath = worldName + "/" + intValue + ".lvl";
        final String tutoPath = worldName + "/" + intValue + ".tutorial";
        final FileHandle handle = Gdx.files.internal(GameApp.getSettings().getLevelsPath() + "/" + lvlPath);
        final String path = handle.path();
        // The check compares the full path, so a repeat request for the same level returns before
        // reloading or touching tutorial state.
        if (path.equals(lastLoadedPath)) {
            return;
        }

        lastLoadedPath = path;
        // A GdxRuntimeException from reading or parsing is printed, and loading goes on to the
        // tutorial step.
        try {
            LevelLoader.loadLevel(handle.readBytes(), worldName, intValue);
        } catch (GdxRuntimeException ex) {
            ex.printStackTrace();
        }

        if (instance.useTutorialFile) {
            final FileHandle tutoHandle = Gdx.files.internal(GameApp.getSettings().getLevelsPath() + "/" + tutoPath);
            final Map map = LevelLoader.worldLevels;
            // The map is cleared first so that, if the JSON cannot be read and the exception is
            // swallowed, the previous level's moves are not kept.
            instance.tutorialMoves.clear();
            try {
                final Json json = new Json();
                instance.tutorialMoves = json.fromJson(HashMap.class, TutorialMoveDef.class, tutoHandle);
            } catch (Exception ignored) {
            }
        } else {
            instance.tutorialMoves.clear();
        }
        // A negative tutorial step from settings means no tutorial is active.
        instance.tutorialActive = GameApp.getSettings().getTutorialStep() >= 0;
    }
    
    public static void setGridValue(int row, int col, int value) {
        instance.grid[row][col] = value;
    }
}

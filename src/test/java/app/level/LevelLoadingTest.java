package app.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.GameTestSupport;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shipped .lvl/.tutorial files through the game's own loader: each mode's limit and goals, and the loader's edge cases. */
@RunWith(RobolectricTestRunner.class)
public class LevelLoadingTest {

    @Test
    public void levelModesLoadTheirLimitsAndGoals() throws Exception {
        GameTestSupport.launch().waitFor(() -> Gdx.app != null, 1);
        LevelManager level = LevelManager.instance;

        LevelManager.loadLevel("World 1", 7); // timed colour goals
        assertEquals(8, level.levelIndex);
        assertEquals("a timed level counts seconds", 60, level.limit);
        assertEquals(Map.of(1, 10, 2, 10), level.initialGoals);

        LevelManager.loadLevel("World 1", 4); // score
        assertEquals(20, level.limit);
        assertEquals(1500, level.scoreGoal);
        assertTrue("goals of the previous level are cleared", level.initialGoals.isEmpty());

        LevelManager.loadLevel("World 1", 5); // objects, designed layout, spawn rule
        assertEquals(Map.of(14, 2, 15, 1), level.currentGoals);
        assertTrue(level.hasTutorial);
        assertEquals("one spawn rule for every column", 1, LevelManager.getFixedTiles().size());

        LevelManager.loadLevel("World 1", 6); // layers
        assertEquals(Map.of(1, 16), level.currentObstacles);
        assertTrue(LevelManager.getFixedTiles() == null);

        LevelManager.loadLevel("World 1", 2); // scripted tutorial
        assertTrue(level.useTutorialFile);
        assertEquals(new java.util.HashSet<>(Arrays.asList("1", "2")), level.tutorialMoves.keySet());
        LevelManager.loadLevel("World 1", 1);
        assertTrue("no tutorial steps carry over", level.tutorialMoves.isEmpty());
    }

    @Test
    public void loaderEdgeCases() throws Exception {
        GameTestSupport.launch().waitFor(() -> Gdx.app != null, 1);
        LevelManager level = LevelManager.instance;
        byte[] data = Gdx.files.internal("maps/World 1/1.lvl").readBytes();

        // Without its own tutorial flag (byte 267), the world table decides: World 1 level 1 is listed, level 6 is not.
        byte[] noFlag = data.clone();
        noFlag[267] = 0;
        LevelLoader.loadLevel(noFlag, "World 1", 1);
        assertTrue(level.useTutorialFile);
        LevelLoader.loadLevel(noFlag, "World 1", 6);
        assertFalse(level.useTutorialFile);

        // A file that ends before the tile records, one with a record of an unknown type.
        LevelLoader.loadLevel(Arrays.copyOf(data, 334), "World 1", 1);
        assertTrue(level.tiles.isEmpty());
        byte[] fixed = Gdx.files.internal("maps/World 1/5.lvl").readBytes();
        fixed[335 + ByteBuffer.wrap(fixed, 335 + (fixed[334] - 1) * 4, 4).getInt()] = 7;
        LevelLoader.loadLevel(fixed, "World 1", 5);
        assertEquals(fixed[334] - 1, level.tiles.size());

        // A missing file is reported, and the level loaded before stays.
        LevelManager.loadLevel("World 1", 4);
        LevelManager.loadLevel("World 9", 1);
        assertEquals(1500, level.scoreGoal);
    }
}

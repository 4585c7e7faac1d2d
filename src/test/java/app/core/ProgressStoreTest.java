/*
 * Checks how the progress store lays out, writes and reads progress.data, and how level results
 * feed it and the preferences. Each test launches the game and waits for its assets. It then
 * builds stores on the app's files directory, waiting for each load to finish before reading
 * records. Records are 5 bytes after a 4-byte header, so a record's offset follows from its world
 * and level, counting 12 levels in world 1.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** progress.data (header int, then a status byte and a stars int per level, world by world) and the rules that fill it. */
@RunWith(RobolectricTestRunner.class)
public class ProgressStoreTest {

    private static File file() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "progress.data");
    }

    /**
     * Blocks on loadFuture, so the store's reads come after its load has finished.
     */
    private static ProgressStore reopen() throws Exception {
        ProgressStore store = new ProgressStore();
        store.loadFuture.get();
        return store;
    }

    /**
     * Waits until a no-op queued on the store's executor has run, so saves queued before it are
     * processed before the file is read.
     */
    private static void drain(ProgressStore store) throws Exception {
        store.executor.submit(() -> { }).get();
    }

    @Test
    public void recordsLandAtTheirOffsetAndLoadBackInAFreshStore() throws Exception {
        GameHost host = GameTestSupport.launch();
        host.waitFor(() -> GameApp.instance.assetsLoaded, 600);
        // Deleting the file makes the next store start from an empty file.
        assertTrue(file().delete());

        ProgressStore store = reopen();
        // A fresh file holds only the header, with value 1.
        assertArrayEquals(new byte[]{0, 0, 0, 1}, Files.readAllBytes(file().toPath()));
        store.saveRecord(1, 2, (byte) 3, 4200);
        store.saveRecord(0, 0, (byte) 1, 900);
        drain(store);
        store.close();

        // World 2 level 3 follows the 12 levels of world 1: 4 + 12*5 + 2*5 = 74.
        ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(file().toPath()));
        // The file grows only to the last record written: 74 + 5 = 79 bytes.
        assertEquals(79, bytes.capacity());
        assertEquals(3, bytes.get(74));
        assertEquals(4200, bytes.getInt(75));
        assertEquals(1, bytes.get(4));
        assertEquals(900, bytes.getInt(5));

        ProgressStore loaded = reopen();
        assertEquals(3, loaded.getRecord(1, 2).status);
        assertEquals(4200, loaded.getRecord(1, 2).stars);
        assertEquals(900, loaded.getRecord(0, 0).stars);
        // Level 6 of world 1 lies inside the grown file, so it reads back as an all-zero record,
        // not null. World 2 level 4 starts at 79, past the end, and gives null.
        assertEquals(0, loaded.getRecord(0, 5).status);
        assertNull(loaded.getRecord(1, 3));
        loaded.close();
    }

    @Test
    public void damagedOrMissingFilesLoadWhatTheyHold() throws Exception {
        GameHost host = GameTestSupport.launch();
        host.waitFor(() -> GameApp.instance.assetsLoaded, 600);

        // A record cut short is dropped; the records before it stay and the store still loads.
        Files.write(file().toPath(), new byte[]{0, 0, 0, 1, 2, 0, 0, 1, 0, 3, 0, 0});
        // Header 1, then status 2 with stars bytes 0,0,1,0 (256), then status 3 with only two
        // stars bytes.
        ProgressStore truncated = reopen();
        assertTrue(truncated.loaded);
        assertEquals(2, truncated.getRecord(0, 0).status);
        assertEquals(256, truncated.getRecord(0, 0).stars);
        assertNull(truncated.getRecord(0, 1));
        truncated.close();

        // A header of 0 counts as 1.
        Files.write(file().toPath(), new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 7});
        ProgressStore zero = reopen();
        // The header value is kept in unusedIndex.
        assertEquals(1, zero.unusedIndex);
        assertEquals(7, zero.getRecord(0, 0).stars);
        zero.close();

        // A file that cannot be opened fails the load: nothing is read and saves are dropped.
        assertTrue(file().delete());
        // A directory at the file's path cannot be opened as the file.
        assertTrue(file().mkdir());
        ProgressStore broken = reopen();
        assertTrue(broken.loadFailed);
        assertFalse(broken.loaded);
        assertNull(broken.getRecord(0, 0));
        // With the load failed, a save leaves no record behind.
        broken.saveRecord(0, 0, (byte) 3, 100);
        assertNull(broken.getRecord(0, 0));
    }

    @Test
    public void levelResultsKeepTheBestAndCountWorldStars() throws Exception {
        GameHost host = GameTestSupport.launch();
        host.waitFor(() -> GameApp.instance.assetsLoaded, 600);
        LevelProgressStore settings = GameApp.getSettings();
        GameApp.getDatabase().loadFuture.get();

        // Levels here are 1-based; level 3 of world 1 is stored at index 2.
        settings.setCurrentLevel(3);
        settings.recordLevelResult(2, 1000);
        // The status holds the star count, while the record's stars field holds the score passed
        // in.
        assertEquals(2, settings.getLevelStatus(0, 3));
        assertEquals(2, GameTestSupport.prefs().getInt("world-stars-count-0", -1));
        assertEquals(2, GameTestSupport.prefs().getInt("last-level", -1));

        settings.recordLevelResult(1, 5000);   // fewer stars: ignored
        settings.recordLevelResult(2, 800);    // same stars, lower score: ignored
        assertEquals(1000, GameApp.getDatabase().getRecord(0, 2).stars);
        settings.recordLevelResult(2, 1500);   // same stars, higher score: kept
        assertEquals(1500, GameApp.getDatabase().getRecord(0, 2).stars);
        // The world's star count goes up by the difference to the best result before, here from 2
        // to 3.
        settings.recordLevelResult(3, 1200);   // more stars: kept, the world count moves by one
        assertEquals(3, settings.getLevelStatus(0, 3));
        assertEquals(3, GameTestSupport.prefs().getInt("world-stars-count-0", -1));

        // Level 13 is the first level of world 2, so currentLevel restarts at 1 within that world.
        settings.setCurrentLevel(13);          // the first level of world 2 moves the furthest world on
        assertEquals("World 2", settings.currentWorld.name);
        assertEquals(1, settings.currentLevel);
        settings.recordLevelResult(1, 300);
        assertEquals(1, GameTestSupport.prefs().getInt("last-world", -1));
        assertEquals(0, GameTestSupport.prefs().getInt("last-level", -1));
        assertEquals(1, GameTestSupport.prefs().getInt("world-stars-count-1", -1));
        assertEquals(3, GameTestSupport.prefs().getInt("world-stars-count-0", -1));
    }
}

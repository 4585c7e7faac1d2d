/*
 * Keeps per-level progress records, a status byte and a star count, in a world-by-level grid
 * backed by a file. The constructor sizes the grid from the game info and submits a load task to a
 * single-thread executor; getRecord waits for that load when it is still running. saveRecord
 * updates the grid, queues a ProgressWrite and schedules a drain task on the same executor, so
 * drains run after the load and in submission order. ProgressWrite.writeTo seeks to the record's
 * fixed offset in the file.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ProgressStore implements Closeable {
    public RandomAccessFile progressFile;
    public LinkedList<ProgressWrite> writeQueue;
    public int unusedIndex;
    public ExecutorService executor;
    public ProgressRecord[][] progressGrid;
    public Future<?> loadFuture;
    public boolean loaded;
    public boolean loadFailed;
    public static final String PROGRESS_FILE_PATH = "examplestudio.dots.factory/" + "progress_b.data";

    public ProgressStore() {
        try {
            FileHandle localFile = Gdx.files.local("progress.data");
            FileHandle externalFile = Gdx.files.external(PROGRESS_FILE_PATH);
            localFile.exists();
            externalFile.exists();
            executor = Executors.newSingleThreadExecutor();
            writeQueue = new LinkedList<>();
            // One row per world, sized by that world's level count; entries stay null until the
            // load task or saveRecord fills them.
            progressGrid = new ProgressRecord[GameApp.getGameInfo().worlds.size][];
            for (int i = 0; i < GameApp.getGameInfo().worlds.size; i++) {
                progressGrid[i] = new ProgressRecord[GameApp.getGameInfo().worlds.get(i).levels.size];
            }
            loadFuture = executor.submit(new LoadProgressTask(this, localFile));
        } catch (Exception ex) {
            // Any failure here sets loadFailed, after which getRecord returns null and saveRecord
            // is ignored.
            loadFailed = true;
        }
    }

    public static class ProgressWrite {
        public int world;
        public int level;
        public ProgressRecord record;

        public ProgressWrite() {
        }

        /**
         * Offset example: with worlds of 20 and 15 levels, world 1 level 3 gives 4 + 20*5 + 3*5 =
         * 119. Returns false when seeking or writing fails.
         */
        public boolean writeTo(RandomAccessFile file) {
            boolean valid = false;
            // 4 leading bytes, then 5 bytes (status byte + int stars) per level
            int offset = 4;
            for (int w = 0; w < GameApp.getGameInfo().worlds.size; w++) {
                if (w >= world) {
                    offset += level * 5;
                    break;
                }
                offset += GameApp.getGameInfo().worlds.get(w).levels.size * 5;
            }
            ProgressRecord r = this.record;
            Objects.requireNonNull(r);
            try {
                file.seek(offset);
                file.write(r.status);
                file.writeInt(r.stars);
                valid = true;
            } catch (Exception ignored) {
            }
            return valid;
        }
    }

    public ProgressRecord getRecord(int world, int level) {
        try {
            // An unfinished load is waited for, while a finished or failed load that did not set
            // loaded gives null. Errors from the wait, including the load task's own exception,
            // and out-of-range indexes are reported and give null.
            if (!loadFailed && !loaded && !loadFuture.isDone()) {
                loadFuture.get();
            } else if (!loaded) {
                return null;
            }
            return progressGrid[world][level];
        } catch (Exception ex) {
            AnalyticsHub.tracker.recordException(ex);
            return null;
        }
    }

    public void saveRecord(int world, int level, byte status, int stars) {
        // Saves made before the load has set loaded are dropped.
        if (loaded && !loadFailed) {
            if (progressGrid[world][level] == null) {
                progressGrid[world][level] = new ProgressRecord();
            }
            progressGrid[world][level].stars = stars;
            progressGrid[world][level].status = status;
            ProgressWrite w = new ProgressWrite();
            w.world = world;
            w.level = level;
            // The queued write holds the grid's record itself, so a later save to the same level
            // changes what an earlier queued write will write.
            w.record = progressGrid[world][level];
            // The queue is added to only under this object's lock, because the drain task runs on
            // the executor thread.
            synchronized (this) {
                writeQueue.add(w);
            }
            executor.execute(new DrainQueueTask(this));
        }
    }

    @Override
    public void close() throws IOException {
        progressFile.close();
        executor.shutdown();
        // After close, with the load future done, getRecord returns null and saveRecord does
        // nothing.
        loaded = loadFailed = false;
    }

    public static class ProgressRecord {
        public byte status;
        public int stars;
    }
}

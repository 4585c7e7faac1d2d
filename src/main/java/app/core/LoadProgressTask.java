/*
 * Opens the progress file for reading and writing, keeps the handle in the store for later writes,
 * and fills the store's per-world, per-level grid from it. The file starts with a 4-byte
 * big-endian header int, the unused index. Five-byte records follow, each one status byte and one
 * star int, in world order and then level order. For example, two worlds of three levels fully
 * saved take 4 + 6 × 5 = 34 bytes. Success sets loaded, and any exception while opening or reading
 * sets loadFailed.
 */
package app.core;

import com.badlogic.gdx.files.FileHandle;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class LoadProgressTask implements Runnable {
    public final ProgressStore queue;
    public final FileHandle file;

    public LoadProgressTask(ProgressStore queue, FileHandle file) {
        this.queue = queue;
        this.file = file;
    }

    @Override
    public final void run() {
        ProgressStore queue = this.queue;
        FileHandle file = this.file;
        try {
            // The "rw" mode creates the file if it does not exist, so a first run reaches the
            // empty-file branch.
            queue.progressFile = new RandomAccessFile(file.file(), "rw");
            int length = (int) file.length();
            // An empty file gets a header of 1 written and no records.
            if (length == 0) {
                queue.unusedIndex = 1;
                queue.progressFile.writeInt(1);
                queue.loaded = true;
            } else {
                byte[] bytes = new byte[length];
                queue.progressFile.readFully(bytes);
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                queue.unusedIndex = buffer.getInt();
                // A zero header is corrected to 1 in memory only; the file keeps its 0 until it is
                // rewritten.
                if (queue.unusedIndex == 0) {
                    queue.unusedIndex = 1;
                    buffer.putInt(0, 1);
                }
                // A file with only the 4-byte header has no records and leaves the grid untouched.
                if (buffer.capacity() > 4) {
                    buffer.position(4);

                    loop:
                    for (int worldIndex = 0; worldIndex < GameApp.getGameInfo().worlds.size; worldIndex++) {
                        for (int levelIndex = 0; levelIndex < GameApp.getGameInfo().worlds.get(worldIndex).levels.size; levelIndex++) {
                            // progressGrid must already hold a row for each world, sized for its
                            // levels, or this indexing throws and the load fails.
                            ProgressStore.ProgressRecord[] row = queue.progressGrid[worldIndex];
                            ProgressStore.ProgressRecord progress;
                            // A truncated or unreadable entry is stored as null
                            try {
                                progress = new ProgressStore.ProgressRecord();
                                progress.status = buffer.get();
                                progress.stars = buffer.getInt();
                            } catch (Exception e) {
                                progress = null;
                            }
                            row[levelIndex] = progress;
                            // Reading stops once all bytes are consumed, so a shorter file leaves
                            // later grid slots as they were. A partial tail record yields null
                            // entries until the end is reached.
                            if (buffer.position() >= buffer.capacity()) {
                                queue.loaded = true;
                                break loop;
                            }
                        }
                    }
                }
                queue.loaded = true;
            }
        } catch (Exception e) {
            queue.loadFailed = true;
        }
    }
}

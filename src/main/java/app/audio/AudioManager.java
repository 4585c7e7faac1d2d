/*
 * Holds shared static audio state: a queue of music paired with integer tags, per-id name and
 * volume maps, and a single-thread executor that runs the music rotation task off the caller's
 * thread.
 */
package app.audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.IntMap;

import support.Pair;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioManager {
    public static List<Pair<Music, Integer>> musicQueue = new LinkedList<>();
    public static final IntMap<String> soundNames = new IntMap<>(1);
    public static IntMap<Float> volumes = new IntMap<>(1);

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static int stopCount = 0;

    public static void stopAll() {
        if(musicQueue != null && !musicQueue.isEmpty()) {
            Iterator<Pair<Music, Integer>> iterator = musicQueue.iterator();
            while(iterator.hasNext()) {
                Music m = iterator.next().first;
                m.stop();
                m.dispose();
                // Removing through the iterator keeps the walk valid, and the queue ends empty.
                // Each track is stopped before it is disposed.
                iterator.remove();
            }
        }
    }

    public static void runAsync() {
        // The executor has one thread, so repeated calls queue rotations that run one after
        // another, never in parallel.
        executor.submit(MusicRotateTask.action);
    }
}

/*
 * Plays sounds by numeric id from the static soundsById map, which must be assigned before play is
 * called. play is synchronized, so the playCounts check and increment happen together. It hands
 * each sound to a single-thread executor, so playback runs off the caller's thread in call order.
 */
package app.audio;

import app.core.GameApp;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoundBank {
    public static IntMap<Sound> soundsById;

    public static final IntMap<String> soundPaths = new IntMap(128);

    public static final int[] playCounts = new int[128];

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static float volume = 0.0F;

    public SoundBank() {
    }

    public static synchronized void play(int id) {
        if (GameApp.getSettings().isSoundEnabled()) {
            // An id plays only while its count is below 1, and each dispatch raises it, so later
            // calls for that id are dropped. Ids must lie in 0 to 127.
            if (playCounts[id] < 1) {
                Sound sound = soundsById.get(id);
                if (sound != null) {
                    ++playCounts[id];

                    executor.execute(() -> {
                        sound.play();
                    });
                }
            }
        }
    }

}

package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.audio.AudioManager;
import app.audio.SoundBank;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.zentafen.three.host.GameHost;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import support.Pair;

/** The menu music and the button sounds go through libGDX audio and obey sound.enabled / music.enabled. */
@RunWith(RobolectricTestRunner.class)
public class AudioJobTest {

    /** Sounds played on the backend's SoundPool (Robolectric records each play). */
    private static List<?> playedSounds() throws ReflectiveOperationException {
        Field poolField = Gdx.audio.getClass().getDeclaredField("soundPool");
        poolField.setAccessible(true);
        Object shadow = Shadows.shadowOf((android.media.SoundPool) poolField.get(Gdx.audio));
        Field played = shadow.getClass().getDeclaredField("playedSounds");
        played.setAccessible(true);
        return (List<?>) played.get(shadow);
    }

    private static boolean menuMusicPlaying() {
        for (Pair<Music, Integer> track : AudioManager.musicQueue) {
            if (track.second == 16 && track.first.isPlaying()) return true;
        }
        return false;
    }

    @Test
    public void menuMusicPlaysAndButtonsClick() throws Exception {
        // age gate answered before: an Accept click just before would hold the same click sound back (one play per decay)
        GameTestSupport.prefs().edit().putInt("user.age", 13).commit();
        GameHost host = GameTestSupport.launchToTitle();
        assertTrue(GameTestSupport.waitMillis(host, AudioJobTest::menuMusicPlaying, 10000));

        playedSounds().clear();
        GameTestSupport.tapText(host, "Play");
        host.frames(30);
        SoundBank.executor.submit(() -> { }).get();
        assertFalse(playedSounds().isEmpty());
    }

    @Test
    public void switchedOffSoundAndMusicStaySilent() throws Exception {
        GameTestSupport.prefs().edit().putBoolean("sound.enabled", false).putBoolean("music.enabled", false).commit();
        GameHost host = GameTestSupport.launchToTitle();
        assertTrue(GameTestSupport.waitMillis(host, () -> !AudioManager.musicQueue.isEmpty(), 10000));
        host.frames(10);
        assertFalse(menuMusicPlaying());

        playedSounds().clear();
        GameTestSupport.tapText(host, "Play");
        host.frames(30);
        SoundBank.executor.submit(() -> { }).get();
        assertEquals(0, playedSounds().size());

        // Switched back on, the next rotation starts the menu track.
        GameTestSupport.prefs().edit().putBoolean("music.enabled", true).commit();
        AudioManager.runAsync();
        assertTrue(GameTestSupport.waitMillis(host, AudioJobTest::menuMusicPlaying, 10000));
    }

    /** One play per sound id until the screen's counter decays it, so a burst of the same sound plays once. */
    @Test
    public void sameSoundPlaysOncePerDecay() throws Exception {
        GameHost host = GameTestSupport.launchToTitle();
        SoundBank.executor.submit(() -> { }).get();
        playedSounds().clear();
        java.util.Arrays.fill(SoundBank.playCounts, 0);

        SoundBank.play(60);
        SoundBank.play(60);
        SoundBank.play(59);
        SoundBank.executor.submit(() -> { }).get();
        assertEquals(2, playedSounds().size());

        host.frames(10);   // more than 0.08 s of frames
        SoundBank.play(60);
        SoundBank.executor.submit(() -> { }).get();
        assertEquals(3, playedSounds().size());
    }
}

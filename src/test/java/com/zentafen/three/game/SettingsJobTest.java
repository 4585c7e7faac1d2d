/*
 * Walks the menu's settings popup through the sound and music toggles, the privacy link, the
 * profile editor and the language switch in one test. image finds a button by the atlas region its
 * ScaledImageGroup draws, so each toggle is checked by the region it changes to. type clears the
 * name field with delete presses and then types keys, and menuMusicPlaying scans AudioManager's
 * music queue. Every step checks the preference it writes. The language change is followed through
 * a LoadingScreen reload back to a translated menu.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import app.audio.AudioManager;
import app.game.board.TutorialScreen;
import app.popup.actions.EditProfilePopup;
import app.popup.actions.LanguagePopup;
import app.popup.actions.SettingsPopup;
import app.ui.menu.actions.SettingsButton;
import c.g.a.a.d1.loading.LoadingScreen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zentafen.three.host.GameHost;
import game.board.hud.ScaledImageGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import support.Pair;

/** The menu's settings popup: sound and music toggles, privacy link, profile (name and avatar), language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /** The visible image button showing the given atlas region. */
    static Actor image(String region) {
        // Matches only images whose drawable is a TextureRegionDrawable over an AtlasRegion with
        // that name. Since && stops at the first false test, other drawables are skipped before
        // any cast is made.
        return GameHost.find(a -> a instanceof ScaledImageGroup && ((ScaledImageGroup) a).image.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((ScaledImageGroup) a).image.getDrawable()).getRegion() instanceof TextureAtlas.AtlasRegion
                && region.equals(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((ScaledImageGroup) a).image.getDrawable()).getRegion()).name));
    }

    /**
     * Presses delete the given number of times before typing, so times must be at least the
     * current text length for the field to start empty.
     */
    static void type(GameHost host, int times, int... keys) {
        for (int i = 0; i < times; i++) host.key(KeyEvent.KEYCODE_DEL);
        for (int key : keys) host.key(key);
    }

    private static boolean menuMusicPlaying() {
        // Returns true as soon as any queued track is playing; an empty queue gives false.
        for (Pair<Music, Integer> track : AudioManager.musicQueue) {
            if (track.first.isPlaying()) return true;
        }
        return false;
    }

    @Test
    public void togglesPrivacyProfileAndLanguage() throws Exception {
        // the remote config fetched in the last hour switched language support on
        GameTestSupport.prefs().edit().putBoolean("flag.support.i18n", true).putLong("last.remote.config.fetch", System.currentTimeMillis())
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToMenu(100);
        // Music must be playing first, so the later check that it stops proves the toggle's
        // effect.
        assertTrue(GameTestSupport.waitMillis(host, SettingsJobTest::menuMusicPlaying, 10000));
        host.tap(GameHost.find(SettingsButton.class));
        assertTrue(host.waitFor(() -> GameHost.find(SettingsPopup.class) != null, 60));
        host.frames(30);

        // Each tap flips one toggle. Both flags are then stored as false and the off regions
        // replace the on ones.
        host.tap(image("sound_on_btn"));
        host.tap(image("music_on_btn"));
        assertFalse(GameTestSupport.prefs().getBoolean("sound.enabled", true));
        assertFalse(GameTestSupport.prefs().getBoolean("music.enabled", true));
        assertNotNull(image("sound_off_btn"));
        assertNotNull(image("music_off_btn"));
        assertTrue("the music stops", GameTestSupport.waitMillis(host, () -> !menuMusicPlaying(), 10000));

        GameTestSupport.tapText(host, "Privacy");
        // The privacy link opens as a VIEW intent, caught through Robolectric's shadow of the host
        // activity.
        Intent privacy = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy.games.example", privacy.getDataString());

        GameTestSupport.tapText(host, "Profile");
        assertTrue(host.waitFor(() -> GameHost.find(EditProfilePopup.class) != null, 60));
        host.frames(60);
        EditProfilePopup profile = GameHost.find(EditProfilePopup.class);
        // The name field starts with the generated name saved in preferences.
        String generated = GameTestSupport.prefs().getString("USER_NAME_PREF_KEY", null);
        assertEquals(generated, profile.nameField.getText());
        // Twenty deletes empty the field before a rejected word is typed. Save then shows an alert
        // and leaves the stored name unchanged.
        type(host, 20, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_T);
        GameTestSupport.tapText(host, "Save");
        assertNotNull("the bad-word alert shows", GameHost.findText("another name"));
        assertEquals(generated, GameTestSupport.prefs().getString("USER_NAME_PREF_KEY", null));
        // Five deletes remove the five rejected letters before the new name is typed.
        type(host, 5, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_N);
        // The avatar at index 2 is saved as avatar_03.
        host.tap(profile.avatars[2]);
        GameTestSupport.tapText(host, "Save");
        assertEquals("ann", GameTestSupport.prefs().getString("USER_NAME_PREF_KEY", null));
        assertEquals("avatar_03", GameTestSupport.prefs().getString("USER_AVATAR_PREF_KEY", null));
        assertTrue(host.waitFor(() -> GameHost.find(EditProfilePopup.class) == null, 120));

        GameTestSupport.tapText(host, "Language");
        assertTrue(host.waitFor(() -> GameHost.find(LanguagePopup.class) != null, 60));
        host.frames(30);
        // the language buttons; the current one takes no taps
        host.tap(GameHost.find(a -> a.getClass().getEnclosingClass() == LanguagePopup.class && a.getListeners().notEmpty()));
        host.frame();
        // The language change reloads the game through LoadingScreen, which is checked one frame
        // after the tap.
        assertTrue(GameHost.screen() instanceof LoadingScreen);
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 600));
        assertEquals("ru", GameTestSupport.prefs().getString("user.locale", null));
        // The world title is looked up in the newly chosen language once the menu is back.
        assertTrue(host.waitFor(() -> GameHost.findText("Мир 1") != null, 60));
    }
}

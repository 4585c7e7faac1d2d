/*
 * Flips the music setting, writes and flushes it to preferences, picks the button icon from the
 * setting as read back after the write, then calls AudioManager.runAsync.
 */
package app.popup.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.core.LevelProgressStore;
import app.audio.AudioManager;
import game.board.hud.AtlasImageActor;
import game.board.hud.ScaledImageGroup;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class MusicToggleTask
implements Runnable
{
    public final AtlasImageActor button;

    @Override
    public final void run()
    {
        ScaledImageGroup actor = this.button;
        LevelProgressStore settings = GameApp.getSettings();
        boolean enabled = !GameApp.getSettings().isMusicEnabled();
        // Flushing writes the change to storage at once instead of waiting for a later flush.
        settings.prefs.putBoolean("music.enabled", enabled).flush();
        Drawable drawable = GameApp.createDrawable(Assets.game, GameApp.getSettings().isMusicEnabled() ? "music_on_btn" : "music_off_btn");
        actor.image.setDrawable(drawable);
        AudioManager.runAsync();
    }

    public MusicToggleTask(AtlasImageActor atlasImageActor)
    {
        this.button = atlasImageActor;
    }
}

/*
 * Flips the sound setting, writes and flushes it to preferences under "sound.enabled", and swaps
 * the button icon according to the setting read back after the write.
 */
package app.popup.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.core.LevelProgressStore;
import game.board.hud.AtlasImageActor;
import game.board.hud.ScaledImageGroup;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class SoundToggleTask
implements Runnable
{
    public final AtlasImageActor button;

    @Override
    public final void run()
    {
        ScaledImageGroup actor = this.button;
        LevelProgressStore settings = GameApp.getSettings();
        boolean enabled = !GameApp.getSettings().isSoundEnabled();
        // Flushing writes the change to storage at once; unlike the music toggle, nothing else
        // runs after the change.
        settings.prefs.putBoolean("sound.enabled", enabled).flush();
        Drawable drawable = GameApp.createDrawable(Assets.game, GameApp.getSettings().isSoundEnabled() ? "sound_on_btn" : "sound_off_btn");
        actor.image.setDrawable(drawable);
    }

    public SoundToggleTask(AtlasImageActor atlasImageActor)
    {
        this.button = atlasImageActor;
    }
}

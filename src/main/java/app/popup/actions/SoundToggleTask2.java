/*
 * Runnable that flips the stored sound setting and swaps the given button's image to the matching
 * on or off sprite.
 */
package app.popup.actions;

import app.core.GameApp;
import app.core.LevelProgressStore;
import game.board.hud.AtlasImageActor;
import game.board.hud.ScaledImageGroup;
import app.assets.Assets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class SoundToggleTask2 implements Runnable {

    public final AtlasImageActor button;


    @Override
    public final void run() {
        LevelProgressStore settings = GameApp.getSettings();
        // The new value is the inverse of the current setting; flush writes it to preferences at
        // once.
        boolean enabled = !GameApp.getSettings().isSoundEnabled();
        settings.prefs.putBoolean("sound.enabled", enabled).flush();
        // The setting is read again after the write, so the sprite follows the stored value. The
        // button must be a ScaledImageGroup or the cast below fails.
        Drawable drawable = GameApp.createDrawable(Assets.game,
                GameApp.getSettings().isSoundEnabled() ? "sound_on_btn" : "sound_off_btn");
        ((ScaledImageGroup) button).image.setDrawable(drawable);
    }

    public SoundToggleTask2(AtlasImageActor rendererCallback) {
        button = rendererCallback;
    }
}

package app.popup.actions;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import app.assets.Assets;
import app.core.GameApp;
import app.core.LevelProgressStore;
import game.board.hud.AtlasImageActor;

/**
 * Flips the hints setting and swaps the button image to match the new state.
 */
public final class ToggleHintsAction implements Runnable {

    public final AtlasImageActor button;
    public ToggleHintsAction(AtlasImageActor button) {
        this.button = button;
    }

    @Override public void run() {
        LevelProgressStore settings = GameApp.getSettings();
        // hintsOn is the new state, and "flag.hints.off" stores its inverse. For example,
        // switching on from off stores false and shows "hints_on_btn".
        boolean hintsOn = !GameApp.getSettings().hintsEnabled;
        settings.setFlag("flag.hints.off", !hintsOn);
        settings.hintsEnabled = hintsOn;
        Drawable drawable = GameApp.createDrawable(Assets.game,
                GameApp.getSettings().hintsEnabled ? "hints_on_btn" : "hints_off_btn");
        button.image.setDrawable(drawable);
    }
}

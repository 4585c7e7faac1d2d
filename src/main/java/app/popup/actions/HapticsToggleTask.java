/*
 * Flips the haptics setting when the button is pressed, records it in the stored flag and in the
 * in-memory field, and swaps the button's icon to match.
 */
package app.popup.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.core.LevelProgressStore;
import game.board.hud.AtlasImageActor;
import game.board.hud.ScaledImageGroup;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class HapticsToggleTask
implements Runnable
{
  public final AtlasImageActor button;

  @Override
  public final void run()
  {
    ScaledImageGroup actor = this.button;
    LevelProgressStore settings = GameApp.getSettings();
    boolean enabled = !GameApp.getSettings().hapticsEnabled;
    // The stored flag records haptics being off
    settings.setFlag("flag.haptics.off", !enabled);
    // The field is set before the icon lookup below, which reads it.
    settings.hapticsEnabled = enabled;
    Drawable drawable = GameApp.createDrawable(Assets.game, GameApp.getSettings().hapticsEnabled ? "haptics_on_btn" : "haptics_off_btn");
    actor.image.setDrawable(drawable);
  }

  public HapticsToggleTask(AtlasImageActor atlasImageActor)
  {
      this.button = atlasImageActor;
  }
}

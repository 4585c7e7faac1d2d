/*
 * Spawns a short flash in the board's effect layer, centred on a gem; the flash grows, fades and
 * removes itself.
 */
package app.tutorial;

import app.fx.particle.task.SecondaryLayer;
import game.gem.Gem;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class SpawnEffectRunnable implements Runnable {
  public final DrawState state;
  public final Gem view;

  public SpawnEffectRunnable(DrawState state, Gem view) {
    this.state = state;
    this.view = view;
  }

  @Override
  public final void run() {
    DrawState state = this.state;
    Gem view = this.view;
    Group effectLayer = state.owner.effectLayer;
    float x = view.getCenterX();
    float y = view.getCenterY();
    effectLayer.getClass();

    Image fx = new Image(SecondaryLayer.texture);
    // Origin 1 is the centre alignment, so scaling grows from the middle and the flash stays
    // centred on the gem.
    fx.setOrigin(1);
    fx.setColor(1.0f, 1.0f, 1.0f, 0.9f);
    fx.setPosition(x - fx.getWidth() / 2.0f, y - fx.getHeight() / 2.0f);
    fx.setScale(0.0f);
    effectLayer.addActor(fx);
    // Grows to 0.8 over 0.3 s, then fades while reaching full size in 0.1 s, then is removed: 0.4
    // s in all, longer than the 0.2 s shrink it runs beside.
    fx.addAction(Actions.sequence(
        Actions.scaleTo(0.8f, 0.8f, 0.3f, Interpolation.sineIn),
        Actions.parallel(Actions.fadeOut(0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)),
        Actions.removeActor()));
  }
}

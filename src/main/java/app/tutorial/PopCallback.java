/*
 * Reacts to a pop on one gem by giving it a random type of 2 or 3. It then advances the draw
 * state's step count, adds 1000 to the combo total and releases this callback's index from the
 * state's tracker.
 */
package app.tutorial;

import app.fx.trails.TrailActor;
import game.gem.Gem;
import app.scoring.ComboScore;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class PopCallback implements TrailActor.TrailListener {
  public final DrawState state;
  public final Gem view;
  public final int index;

  public final void playPop(float x, float y) {
    DrawState state = this.state;
    Gem view = this.view;
    int index = this.index;
    state.getClass();

    int type = (int) (MathUtils.randomBoolean() ? 2 : 3);
    // When the state is active the type changes at once. Otherwise the gem shrinks to nothing over
    // 0.2 s while the flash spawns, takes the new type while invisible, then grows back over 0.2
    // s.
    if (state.active) {
       view.setType(type);
    } else {
      if (view.cell != null) view.cell.time = 0.0f;
      final int expectedType = type;
      view.addAction(Actions.sequence(
          Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.2f, Interpolation.sineOut), Actions.run(new SpawnEffectRunnable(state, view))),
          Actions.run(() -> view.setType(expectedType)),
          Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.sineIn)
      ));
    }
    state.stepCount++;
    ComboScore.addToTotal(1000);
    state.tracker.usedIds.removeValue(index);
  }

  public PopCallback(DrawState state, Gem view, int index) {
    this.state = state;
    this.view = view;
    this.index = index;
  }
}

/*
 * A pulsing play button whose nine-patch background fits the localized label with 130 units of
 * extra width and a height of 90. A click starts LevelLoadTask for the player's cumulative level.
 */
package app.ui.menu.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import app.effects2.DisposableGroup;
import app.effects2.PulseAction;
import app.game.runnables.AppUtils;
import c.g.a.a.b1.widgets.NinePatchActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class PlayButton extends DisposableGroup {

  public static final Color TEXT_COLOR = GameConstants.colorCream;

  public NinePatchActor button;
  public Label label;

  public PlayButton() {

    // Read once at construction, so a click loads the level that was current when the button was
    // built.
    final int levelIndex = GameApp.getSettings().getCumulativeLevel();

    NinePatch bg = Assets.atlas.createPatch("play_btn");
    label = GameApp.createLocalizedText("entrance_play_btn", TEXT_COLOR);

    button = new NinePatchActor(bg, label.getWidth() + 130, 90);
    label.setPosition(button.getWidth() / 2, button.getHeight() / 2, Align.center);
    addActor(button);
    addActor(label);

    setSize(button.getWidth(), button.getHeight());
    // The centre origin makes the pulse scale around the middle of the button.
    setOrigin(Align.center);
    PulseAction action = new PulseAction();
    action.frequencyX = 2f;
    action.frequencyY = 3f;
    addAction(action);

    AppUtils.addClickListener(this, new LevelLoadTask(levelIndex));

    setScale(1f);
  }
}

/*
 * Shows the coin balance as a label over a background image. Both sit in a container wrapped by a
 * WobbleGroup. A click runs a ScreenTransitionTask. The count can be changed by adding, by
 * setting, or by reset, which reloads the stored total.
 */
package app.ui.menu.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import app.effects2.DisposableGroup;
import app.game.runnables.AppUtils;
import app.skeleton.GameRegistry;
import app.spine.actor.WobbleGroup;
import app.util.TextUtils2;
import game.board.hud.AtlasImageActor;
import game.tasks.TaskManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class MoneyCounter extends DisposableGroup
{
  public int coins = 0;
  public Label countLabel;

  static {
    Color white = GameConstants.colorWhite;
  }

  public Group container = new Group();
  public WobbleGroup pulseEffect;

  public MoneyCounter() {

    Actor moneyBg = new AtlasImageActor(Assets.atlas, "money_cont");
    // Starts below the stored balance by TaskManager.coinTotal: 500 stored with 30 pending shows
    // 470. reset later shows the full stored value.
    coins = Assets.getCoins() - TaskManager.coinTotal;
    String str = TextUtils2.concat(new StringBuilder(), coins, "");
    String style = GameApp.getDescription("money_count_upper_panel");
    Color color = Color.valueOf("DD8300");
    float topPadding = UpperPanel.topPadding;
    countLabel = GameRegistry.createStyledText(str, style, color, "upper_panel" );

    container.addActor(moneyBg);
    container.addActor(countLabel);
    container.setSize(moneyBg.getWidth(), moneyBg.getHeight());
    // Centre origin so any scale or rotation applied to the container happens around its middle.
    container.setOrigin(Align.center);
    countLabel.setPosition(107, 31, Align.center);

    // The wobble wraps the container, so the counter itself adds only the wobble group as its
    // child.
    pulseEffect = new WobbleGroup(container, 0.1, -0.1);
    pulseEffect.cycleLength = .1;

    addActor(pulseEffect);

    setSize(container.getWidth(), container.getHeight());

    AppUtils.addClickListener(this, new ScreenTransitionTask(this));
  }

  /**
   * Every text change repacks the label and re-centres it at (107, 31), so a longer number stays
   * centred in the background.
   */
  public void addCoins(int count) {
    coins += count;
    countLabel.setText(coins+"");
    countLabel.pack();
    countLabel.setPosition(107, 31, Align.center);
  }

  /**
   * Skips the relayout when the value is unchanged.
   */
  public void setCoins(int count) {
    if(coins != count) {
      coins = count;
      countLabel.setText(coins+"");
      countLabel.pack();
      countLabel.setPosition(107, 31, Align.center);
    }
  }

  @Override
  public void reset() {
    coins = Assets.getCoins();
    countLabel.setText(coins+"");
    countLabel.pack();
    countLabel.setPosition(107, 31, Align.center);
  }
}

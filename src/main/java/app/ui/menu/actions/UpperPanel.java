/*
 * Builds the top bar with a money counter and, when extras are on, an ad-removal button, a reward
 * button and a coin-fly effect. Children are registered by name, and RewardListener relies on
 * "money_item" and "money_reward". act advances the coin fly. draw renders the "upper_panel" label
 * group after the children. refresh and reset re-place or detach the reward and ad-removal buttons
 * as ad availability and the ads-free setting change.
 */
package app.ui.menu.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.effects2.DisposableGroup;
import app.effects2.NamedGroup;
import app.game.AdManager;
import app.spine.actor.GroupedLabel;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;

import java.util.Map;

public class UpperPanel extends NamedGroup
{
  /**
   * Each padding includes the 73 used by HudLayout.upperOffset.
   */
  public static float topPadding = 10.0F + 73.0F;
  public static float moneyPadding = 4.0F + 73.0F;
  public static float buttonPadding = 73.0F + 5.0F;
  public boolean showExtras;

  public MoneyFlyEffect moneyFly;



  public UpperPanel()
  {
    this(true);
  }

  public UpperPanel(boolean showExtras) {
    setTransform(false);
    this.showExtras = showExtras;
    Actor bg = new AtlasImageActor(Assets.atlas, "upper_panel");
    Actor moneyItem = new MoneyCounter();

    setSize(bg.getWidth(), bg.getHeight());

    // The counter sits at x 70, 83 below the panel's top.
    moneyItem.setPosition(70, getTop() - moneyItem.getHeight() - topPadding);

    ((Map) children).put("upper_panel", bg);
    ((Map) children).put("money_item", moneyItem);

    addActor(bg);
    addActor(moneyItem);

    if(showExtras) {
      Actor removeAds = new AdsFreeButton();
      Actor moneyReward = new RewardButton();

      ((Map) children).put("ads_remove_btn", removeAds);
      ((Map) children).put("money_reward", moneyReward);

      if (!GameApp.getSettings().adsFree) {
        removeAds.setPosition(getRight() - removeAds.getWidth() - 70, getTop() - removeAds.getHeight() - buttonPadding);
        addActor(removeAds);

        // Centres the reward button in the gap between the counter and the ad-removal button, plus
        // 2. With the counter's right edge at 300, the button at x 500 and a width of 100: 300 +
        // 100 - 50 + 2 = 352.
        moneyReward.setPosition(moneyItem.getRight() + (removeAds.getX() - moneyItem.getRight()) / 2 - moneyReward.getWidth() / 2 + 2, getTop() - moneyReward.getHeight() - moneyPadding);
      } else {
        // Without the ad-removal button, positions use a 480 half-width. For a panel 960 wide,
        // with the counter's right edge at 300 and a width of 100: 300 + (480 - 60)/2 - 50 = 460.
        moneyReward.setPosition(moneyItem.getRight() + (480 - (moneyItem.getRight() - (getWidth() - 480) / 2)) / 2 - moneyReward.getWidth() / 2, getHeight() - moneyReward.getHeight() - moneyPadding);
      }

      addActor(moneyReward);

      // The effect comes from the libGDX pool. Its coin group is added here, so coins draw in this
      // panel's coordinates.
      moneyFly = Pools.obtain(MoneyFlyEffect.class);
      moneyFly.reset();
      addActor(moneyFly.coinGroup);
    }
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    // moneyFly exists only with extras, hence the guard.
    if(showExtras)
      moneyFly.advance(delta);
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);
    GroupedLabel.renderGroups(batch, "upper_panel");
  }

  public void refresh() {
    if(showExtras) {
      DisposableGroup actor = children.get("money_reward");
      // A hidden or detached button is re-attached and shown whenever ads are available.
      if ((!actor.isVisible() || actor.getParent() == null) && AdManager.canShowAds()) {
        actor.setVisible(true);
        addActor(actor);
      } else if (!AdManager.canShowAds()) {
        // With ads unavailable, the button is detached but left visible, and an ActorAddCallback
        // holding this panel and the button is stored as AdManager's pending-ready listener.
        actor.remove();
        actor.setVisible(true);
        ActorAddCallback callback = new ActorAddCallback(this, actor);
        AdManager.pendingReadyListener = callback;
      }
    }
  }

  @Override
  public void reset() {
    super.reset();
    if(showExtras) {
      moneyFly.reset();

      Actor moneyReward = children.get("money_reward");
      Actor moneyItem = children.get("money_item");
      // Once ads-free is set, reset removes the ad-removal button and re-centres the reward button
      // the same way as the constructor's ads-free branch.
      if (GameApp.getSettings().adsFree) {
        Actor removeAds = children.get("ads_remove_btn");
        removeAds.remove();

        moneyReward.setPosition(moneyItem.getRight() + (480 - (moneyItem.getRight() - (getWidth() - 480) / 2)) / 2 - moneyReward.getWidth() / 2, getHeight() - moneyReward.getHeight() - moneyPadding);
      }
    }
  }
}

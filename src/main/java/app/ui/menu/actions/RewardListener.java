/*
 * Reacts to the result of an ad started from a RewardButton. A skipped or closed ad just hides the
 * button and re-arms it. A rewarded ad grants 30 coins and launches the panel's coin-fly effect
 * from the button to the money counter.
 */
package app.ui.menu.actions;

import app.assets.Assets;
import app.game.AdManager;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class RewardListener implements AdManager.AdCallback
{
  public final RewardButton rewardButton;

  public RewardListener(RewardButton rewardButton)
  {
    this.rewardButton = rewardButton;
  }

  @Override
  public void onContinue() {
    rewardButton.setVisible(false);
    rewardButton.ready = true;

  }

  @Override
  public void onReward() {
    rewardButton.setVisible(false);
    // Left unready, so RewardButton.act will not show it again until something sets ready.
    rewardButton.ready = false;

    // Requires the button's parent to be an UpperPanel built with extras, because otherwise
    // moneyFly is null.
    UpperPanel pnl = (UpperPanel)rewardButton.getParent();
    pnl.moneyFly.level = 5;
    pnl.moneyFly.coinScale = .7f;
    pnl.moneyFly.duration = .2f;
    pnl.moneyFly.moveDuration = .6f;

    RewardButton btn = (RewardButton)pnl.children.get("money_reward");

    pnl.moneyFly.listener = (MoneyCounter)pnl.children.get("money_item");
    // Coins fly to a point offset (20, 25) from the counter's corner and start at the button's
    // centre.
    pnl.moneyFly.targetX = pnl.moneyFly.listener.getX() + 20;
    pnl.moneyFly.targetY = pnl.moneyFly.listener.getY() + 25;
    pnl.moneyFly.originX = btn.getX() + btn.getWidth() / 2f;
    pnl.moneyFly.originY = btn.getY() + btn.getHeight() / 2f;

    int coins = 30;
    Assets.addCoins(coins);

    // 30 coins at level 5 spawn 6 flying coins.
    pnl.moneyFly.spawn(coins / pnl.moneyFly.level);
    // Collection begins half a second later through a delayed action on the panel.
    Action action = Actions.delay(.5f, Actions.run(pnl.moneyFly::startCollect));
    pnl.addAction(action);
  }
}

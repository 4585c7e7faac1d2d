/*
 * Handles the two outcomes of a rewarded ad for WatchAdCoinsButton. Either outcome hides the
 * button. Only a reward credits coins and adds them to the stats panel. It then aims the victory
 * screen's coin burst from the stats coin icon to the money counter and queues a refresh half a
 * second later.
 */
package c.g.a.a.b1.victory;

import app.assets.Assets;
import app.skeleton.GameRegistry;
import app.effects2.CoinBurst;
import app.effects2.NamedGroup;
import app.ui.menu.actions.HudLayout;
import app.ui.menu.actions.MoneyCounter;
import app.game.AdManager.AdCallback;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class StatsAnimationListener implements AdCallback {
   public final WatchAdCoinsButton target;

   public StatsAnimationListener(WatchAdCoinsButton target) {
      this.target = target;
   }

   @Override
   public void onContinue() {
      this.target.setVisible(false);
      // ready stays true, so the button's act can show it again once its timer passes one second.
      this.target.ready = true;
   }

   @Override
   public void onReward() {
      this.target.setVisible(false);
      // With ready false the button stays hidden after a reward until its reset sets ready back to
      // true.
      this.target.ready = false;
      Assets.addCoins(this.target.rewardLevel);
      NamedGroup panels = GameRegistry.inventory;
      // Static values read here are not used further.
      // Children are looked up by name and cast. A missing or renamed key fails here.
      VictoryScreen victoryScreen = (VictoryScreen)panels.children.get("VICTORY_PANEL");
      String[] layerNames = VictoryScreen.LAYER_NAMES;
      StatsPanel statsPanel = (StatsPanel)victoryScreen.children.get("STATS_PANEL");
      float hudOffset = HudLayout.upperOffset;
      UpperPanel upperPanel = (UpperPanel)victoryScreen.children.get("UPPER_PANEL");
      app.ui.menu.actions.UpperPanel moneyPanel = (app.ui.menu.actions.UpperPanel)upperPanel.children.get("UPPER_PANEL");
      float headerPadding = app.ui.menu.actions.UpperPanel.topPadding;
      MoneyCounter moneyCounter = (MoneyCounter)moneyPanel.children.get("money_item");
      // The start point is the centre of the stats COIN actor in the victory screen's coordinates:
      // a panel at x 100 with a 40-wide coin at x 300 gives 420.
      float startX = statsPanel.getX() + statsPanel.children.get("COIN").getX() + statsPanel.children.get("COIN").getWidth() / 2.0F;
      float startY = statsPanel.getY() + statsPanel.children.get("COIN").getY() + statsPanel.children.get("COIN").getHeight() / 2.0F;
      float endX = upperPanel.getX() + 20.0F + moneyCounter.getX();
      float endY = upperPanel.getY() + 25.0F + moneyCounter.getY();
      statsPanel.addCoins(this.target.rewardLevel);
      CoinBurst coinBurst = victoryScreen.starAnimation;
      coinBurst.originX = startX;
      coinBurst.originY = startY;
      coinBurst.targetX = endX;
      coinBurst.targetY = endY;
      coinBurst.coinGroup.addAction(Actions.delay(0.5F, Actions.run(new RefreshTask(victoryScreen))));
   }
}

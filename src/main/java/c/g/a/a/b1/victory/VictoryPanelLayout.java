/*
 * Sets up a coin burst for the victory panel. It finds the money counter through the registered
 * VICTORY_PANEL's nested upper panels and makes it the listener, shows the current coin count, and
 * picks the coin scale and timings.
 */
package c.g.a.a.b1.victory;

import app.assets.Assets;
import app.skeleton.GameRegistry;
import app.game.board.BoardScreen;
import app.effects2.CoinBurst;
import app.effects2.NamedGroup;
import app.ui.menu.actions.HudLayout;
import app.ui.menu.actions.MoneyCounter;

public class VictoryPanelLayout extends CoinBurst {
   @Override
   public void initCoins() {
      // Resetting first drops any state left from the previous burst before the new settings are
      // written.
      this.reset();
      NamedGroup inventory = GameRegistry.inventory;
      // The casts require the registry to hold these panel types under these keys.
      VictoryScreen victoryPanel = (VictoryScreen) inventory.children.get("VICTORY_PANEL");
      float hudOffset = HudLayout.upperOffset;
      UpperPanel upperPanel = (UpperPanel) victoryPanel.children.get("UPPER_PANEL");
      String[] layerNames = VictoryScreen.LAYER_NAMES;
      StatsPanel statsPanel = (StatsPanel) victoryPanel.children.get("STATS_PANEL");
      app.ui.menu.actions.UpperPanel topPanel = (app.ui.menu.actions.UpperPanel) upperPanel.children.get("UPPER_PANEL");
      float topPadding = app.ui.menu.actions.UpperPanel.topPadding;
      this.listener = (MoneyCounter) topPanel.children.get("money_item");
      this.listener.setCoins(Assets.getCoins());
      this.coinScale = 0.7F;
      this.duration = 0.3F;
      BoardScreen board = BoardScreen.current;
      // A ready board shortens the flight: moveDuration becomes 0.8 × 0.5 = 0.4 and delay 0.6 ×
      // 0.1 = 0.06, compared with 0.8 and 0.6 otherwise.
      this.moveDuration = (float)0.8 * (board.ready ? 0.5F : 1.0F);
      this.delay = (float)0.6 * (board.ready ? 0.1F : 1.0F);
   }
}

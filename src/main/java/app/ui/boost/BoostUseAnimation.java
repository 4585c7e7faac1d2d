/*
 * Purchase callback for a boost bought from the price popup. It grants the item's first reward,
 * subtracts the price from coins and dismisses the popup. It then resets the panel registered as
 * BOTTOM_PANEL so counters pick up the new amount.
 */
package app.ui.boost;

import app.assets.Assets;
import c.g.a.a.shop.ShopItemInfo;
import app.skeleton.GameRegistry;
import app.ui.popup.PopupManager;
import c.g.a.a.b1.o.shop.ItemPricePopup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class BoostUseAnimation implements Runnable {
   public final BaseBoost boost;
   public final ShopItemInfo boostState;
   public final ItemPricePopup effect;
   public final String boostId;

   public BoostUseAnimation(BaseBoost boost, ShopItemInfo boostState, ItemPricePopup effect, String boostId) {
      this.boost = boost;
      this.boostState = boostState;
      this.effect = effect;
      this.boostId = boostId;
   }

   public void run() {
      Actor boost = this.boost;
      ShopItemInfo boostState = this.boostState;
      ItemPricePopup effect = this.effect;
      String boostId = this.boostId;
      // Writes the first reward's second value under its first key.
      Assets.putInt(boostState.rewards.getFirst().first, boostState.rewards.getFirst().second);
      Assets.addCoins(-boostState.count);
      PopupManager.getInstance().dismiss(effect);
      GameRegistry.inventory.children.get("BOTTOM_PANEL").reset();
      // The 0.65 s delay runs through the boost actor's act calls, and then the guide opens for
      // the bought boost.
      boost.addAction(Actions.delay(0.65F, Actions.run(new ActivateBoostTask(boostId))));
   }
}

/*
 * Click action for a boost button. It first clears and fades out any visible tutorial layer. If
 * the powerup guide is active, the click only dismisses it. Otherwise, when input is free and
 * hasNoMoves returns true, it shows the guide for an owned boost, or opens a price popup.
 */
package app.ui.boost;

import app.assets.Assets;
import app.game.board.BoardScreen;
import app.board.GameBoard;
import app.ui.tasks.PowerupGuide;
import c.g.a.a.shop.ShopItemInfo;
import app.ui.popup.PopupManager;
import c.g.a.a.b1.o.shop.ItemPricePopup;
import c.g.a.a.b1.o.shop.PendingAction;

public final class BoostClickHandler implements Runnable {
   public final BaseBoost boost;
   public final String boostId;
   public final ShopItemInfo boostState;

   public BoostClickHandler(BaseBoost boost, String boostId, ShopItemInfo boostState) {
      this.boost = boost;
      this.boostId = boostId;
      this.boostState = boostState;
   }

   public void run() {
      BaseBoost boost = this.boost;
      String boostId = this.boostId;
      ShopItemInfo boostState = this.boostState;
      if (BoardScreen.current.tutorialLayer.isLayerVisible()) {
         BoardScreen.current.tutorialLayer.clear();
         BoardScreen.current.tutorialLayer.fadeOut();
      }

      if (PowerupGuide.getInstance().active) {
         PowerupGuide.dismiss();
      } else {
         // If either check fails, the click does nothing beyond the tutorial cleanup above.
         if (BoardScreen.current.isInputFree() && GameBoard.getInstance().hasNoMoves()) {
            if (Assets.getBoostCount(boostId) > 0) {
               PowerupGuide.show(boostId, false);
            } else {
               ItemPricePopup popup = new ItemPricePopup(boostState);
               PopupManager.getInstance().push(popup);
               // BoostUseAnimation later subtracts this same count from coins once the purchase
               // callback fires.
               PendingAction.getInstance().count = boostState.count;
               // The callback gets the popup so it can dismiss it after the purchase.
               PendingAction.setCallback(new BoostUseAnimation(boost, boostState, popup, boostId));
            }
         }

      }
   }
}

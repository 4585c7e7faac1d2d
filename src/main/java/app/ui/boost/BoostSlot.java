/*
 * Slot holding one of the four boost buttons, chosen by id. It shows the boost when Assets reports
 * that id unlocked, otherwise a closed placeholder. The slot always takes its size from the boost
 * button.
 */
package app.ui.boost;

import app.assets.Assets;
import app.effects2.DisposableGroup;

public class BoostSlot extends DisposableGroup {
   public BaseBoost boost;
   public String boostId;
   public ClosedBoostButton closedButton;

   public BoostSlot(String boostId) {
      this.setTransform(false);
      this.boostId = boostId;
      int boostIndex;
      // boostId must be one of these four ids, because boost is dereferenced right after the
      // second switch.
      switch(boostId) {
         case "HAMMER_ID":
            boostIndex = 0;
            break;
         case "ARROW_ID":
            boostIndex = 1;
            break;
         case "ROCKET_ID":
            boostIndex = 2;
            break;
         case "SHUFFLE_ID":
            boostIndex = 3;
            break;
         default:
            boostIndex = -1;
      }

      boost = null;
      switch(boostIndex) {
         case 0:
            this.boost = new HammerBoost();
            break;
         case 1:
            this.boost = new ArrowBoost();
            break;
         case 2:
            this.boost = new RocketBoost();
            break;
         case 3:
            this.boost = new ShuffleBoost();
      }

      this.closedButton = new ClosedBoostButton();
      this.setSize(this.boost.getWidth(), this.boost.getHeight());
      this.reset();
   }

   public void reset() {
      // Both are removed before one is re-added, so repeated resets never stack children.
      this.boost.remove();
      this.closedButton.remove();
      if (Assets.isUnlocked(this.boostId)) {
         // The boost's count refreshes only when it is unlocked and shown.
         this.boost.reset();
         this.addActor(this.boost);
      } else {
         this.addActor(this.closedButton);
      }

   }
}

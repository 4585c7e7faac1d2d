/*
 * A RateAppPopup that, once hidden, hands control back to LevelProgressGroup.advanceOrFinish, so
 * the level move it interrupted can go on.
 */
package c.g.a.a.b1.victory;

import app.popup.actions.RateAppPopup;

public class ForwardingAction extends RateAppPopup {
   public final LevelProgressGroup target;

   public ForwardingAction(LevelProgressGroup target) {
      this.target = target;
   }

   @Override
   public void onHideFinished() {
      this.target.advanceOrFinish();
   }
}

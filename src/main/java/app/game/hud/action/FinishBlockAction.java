/*
 * When run, plays the hit effect and makes the gem transparent. It adds the score unless
 * scoreDelta is -1, then releases the next gem if one is set.
 */
package app.game.hud.action;

import app.fx.particle.util.EffectUtils;
import app.scoring.ComboScore;
import game.gem.Gem;

public class FinishBlockAction extends OnceAction {
   public int scoreDelta;
   public Gem next;

   @Override
   public void perform() {
      Gem currentActor = (Gem)this.actor;
      EffectUtils.playHitEffect(currentActor);
      currentActor.getColor().a = 0.0F;
      // -1 skips scoring; any other value, 0 included, adds scoreForItem plus the delta.
      if (this.scoreDelta != -1) {
         ComboScore.addToTotal(ComboScore.scoreForItem(currentActor) + this.scoreDelta);
      }

      if (this.next != null) {
         this.next.release();
      }

   }
}

/*
 * One-shot action that calls release on its Gem actor.
 */
package app.game.hud.action;

import game.gem.Gem;

public class ResetBlockAction extends OnceAction {
   @Override
   public void perform() {
      ((Gem)this.actor).release();
   }
}

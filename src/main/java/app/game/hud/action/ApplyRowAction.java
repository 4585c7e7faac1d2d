/*
 * One-shot action that calls resolve on its actor, which must be a Cell.
 */
package app.game.hud.action;

import app.game.rocket.Cell;

public class ApplyRowAction extends OnceAction {
   @Override
   public void perform() {
      ((Cell)this.actor).resolve();
   }
}

/*
 * One-shot action that calls tryMove on its actor, which must be a Cell.
 */
package app.game.hud.action;

import app.game.rocket.Cell;

public class ApplyCellAction extends OnceAction {
   @Override
   public void perform() {
      ((Cell)this.actor).tryMove();
   }
}

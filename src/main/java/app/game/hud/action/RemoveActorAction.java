/*
 * Removes its actor from its parent, then frees it to libGDX Pools.
 */
package app.game.hud.action;

import com.badlogic.gdx.utils.Pools;

public class RemoveActorAction extends OnceAction {
   @Override
   public void perform() {
      this.actor.remove();
      Pools.free(this.actor);
   }
}

/*
 * One-shot action that switches its Gem actor's behavior to NoopRenderer.
 */
package app.game.hud.action;

import app.effects.render.NoopRenderer;
import game.gem.Gem;

public class HideBlockAction extends OnceAction {
   @Override
   public void perform() {
      ((Gem)this.actor).setBehavior(NoopRenderer.class);
   }
}

/*
 * A scene2d Action that calls perform on its first act and is then finished.
 */
package app.game.hud.action;

import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class OnceAction extends Action {
   public boolean done;

   @Override
   public boolean act(float delta) {
      if (!this.done) {
         this.perform();
         this.done = true;
      }

      // Returning true ends the action on its first frame; restart allows another run.
      return true;
   }

   @Override
   public void restart() {
      this.done = false;
   }

   public abstract void perform();
}

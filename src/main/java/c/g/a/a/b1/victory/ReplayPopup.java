/*
 * Wraps a single replay button that runs FinishLevelTask on this popup and sizes the popup to that
 * button. Each refresh records the current level number.
 */
package c.g.a.a.b1.victory;

import app.assets.Assets;
import app.core.GameApp;
import app.effects2.DisposableGroup;
import app.effects2.Refreshable;
import game.board.hud.RunnableButton;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ReplayPopup extends DisposableGroup implements Refreshable {
   public static final int REPLAY_BUTTON_ID;
   public int level;

   static {
      REPLAY_BUTTON_ID = 0;
   }

   public ReplayPopup() {
      this.setTransform(false);
      Actor button = new RunnableButton(Assets.atlas, "replay_btn", new FinishLevelTask(this));
      this.addActor(button);
      this.setSize(button.getWidth(), button.getHeight());
   }

   @Override
   public void refresh() {
      // The level number is read from settings at refresh time, not at construction.
      this.level = GameApp.getSettings().levelNumber;
   }
}

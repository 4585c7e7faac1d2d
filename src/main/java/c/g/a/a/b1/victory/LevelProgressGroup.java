/*
 * Holds the next-level button and the number of the level that button leads to. refresh computes
 * that number from the settings. NextLevelTask then loads it and calls advanceOrFinish, either
 * directly or through ForwardingAction after a rate popup.
 */
package c.g.a.a.b1.victory;

import app.util.TextUtils2;
import app.assets.Assets;
import app.audio.AudioManager;
import app.core.GameApp;
import app.core.GameConstants;
import app.levels.LevelLoader;
import app.game.TimerQueue;
import app.effects2.DisposableGroup;
import app.effects2.Refreshable;
import game.board.hud.RunnableButton;
import app.ui.popup.PopupManager;
import app.popup.actions.BoostPopup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LevelProgressGroup extends DisposableGroup implements Refreshable {
   /**
    * Read by ShowMenuTask.
    */
   public static final int INITIAL;
   /**
    * Set from LevelLoader.bonusActive and consumed by the next refresh, which then leaves the
    * level number unchanged.
    */
   public boolean bonusPending;
   public int level = -1;

   static {
      INITIAL = 0;
   }

   /**
    * Below GameConstants.rowCount, it stops the timer queue and posts ShowMenuTask for the next
    * frame. At or above it, it pushes a BoostPopup.
    */
   public void advanceOrFinish() {
      if (this.level < GameConstants.rowCount) {
         AudioManager.runAsync();
         TimerQueue.stop();
         Gdx.app.postRunnable(ShowMenuTask.INSTANCE);
      } else {
         PopupManager.getInstance().push(new BoostPopup());
      }

   }

   public LevelProgressGroup() {
      this.setTransform(false);
      Actor button = new RunnableButton(Assets.atlas, "next_btn", new NextLevelTask(this));
      this.addActor(button);
      // The group takes the button's size so that layout code positions it by the button.
      this.setSize(button.getWidth(), button.getHeight());
   }

   @Override
   public void refresh() {
      if (LevelLoader.bonusActive) {
         this.bonusPending = true;
      }

      // Starts from the level just played, counted across all worlds, at every refresh: the panel
      // lives on across levels.
      this.level = GameApp.getSettings().levelNumber;

      // a pending bonus level keeps the current level number
      this.level += this.bonusPending ? 0 : 1;
      System.err.println(TextUtils2.newBuilder("next: ").append(this.level).toString());
      // The flag is cleared so that a bonus holds the number for one refresh only. With
      // levelNumber 12, a bonus refresh gives 12 and the next plain refresh gives 13.
      this.bonusPending = false;
   }

   @Override
   public void reset() {
   }
}

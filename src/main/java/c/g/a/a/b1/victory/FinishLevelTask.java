/*
 * Makes the level held by a ReplayPopup current, loads it and recomputes the star tier. It then
 * either leaves through ExitToMenuTask or shows a BoostPopup.
 */
package c.g.a.a.b1.victory;

import app.audio.AudioManager;
import app.core.GameApp;
import app.core.GameConstants;
import app.levels.LevelState;
import app.level.LevelManager;
import app.game.TimerQueue;
import app.ui.popup.PopupManager;
import app.popup.actions.BoostPopup;

import com.badlogic.gdx.Gdx;

public final class FinishLevelTask implements Runnable {
   public final ReplayPopup result;

   public FinishLevelTask(ReplayPopup result) {
      this.result = result;
   }

   @Override
   public final void run() {
      ReplayPopup popup = this.result;
      GameApp.getSettings().setCurrentLevel(popup.level);
      LevelManager.loadLevelByIndex(popup.level);
      LevelState.computeStarTier();
      // Levels below GameConstants.rowCount stop the timer queue and leave on the next frame. Any
      // other level gets the BoostPopup instead.
      if (GameApp.getSettings().currentLevel < GameConstants.rowCount) {
         TimerQueue.stop();
         AudioManager.runAsync();
         // postRunnable defers the phase change to the start of the next render-loop iteration.
         Gdx.app.postRunnable(ExitToMenuTask.INSTANCE);
      } else {
         AudioManager.runAsync();
         PopupManager.getInstance().push(new BoostPopup());
      }
   }
}

/*
 * Runs when the next-level button is pressed. A bonus level, if one is available, is offered
 * instead. Otherwise the group's level is made current and loaded, and the player moves on, with a
 * rate popup shown first once a stored level threshold is reached.
 */
package c.g.a.a.b1.victory;

import app.core.GameApp;
import app.core.GameConstants;
import app.levels.LevelLoader;
import app.levels.LevelState;
import app.level.LevelManager;
import app.ui.popup.PopupManager;
import app.popup.actions.BonusLevelPopup;

public final class NextLevelTask implements Runnable {
   public final LevelProgressGroup level;

   public NextLevelTask(LevelProgressGroup level) {
      this.level = level;
   }

   @Override
   public final void run() {
      LevelProgressGroup group = this.level;
      // On the bonus path, only the BonusLevelPopup is pushed; no level is loaded.
      if (LevelLoader.isBonusAvailable()) {
         PopupManager.getInstance().push(new BonusLevelPopup());
      } else {
         GameApp.getSettings().setCurrentLevel(group.level);
         LevelManager.loadLevelByIndex(group.level);
         LevelState.computeStarTier();
         // The threshold defaults to GameConstants.maxPoints. If it is stored as 20, level 20 or
         // higher shows the rate popup and level 19 moves on directly.
         if (GameApp.getSettings().prefs.getInteger("next.rate.request", GameConstants.maxPoints) <= group.level) {
            ForwardingAction ratePopup = new ForwardingAction(group);
            PopupManager.getInstance().push(ratePopup);
         } else {
            group.advanceOrFinish();
         }
      }
   }
}

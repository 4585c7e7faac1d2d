/*
 * Records a confirmed user age of 13 both in the in-memory settings and in the flushed "user.age"
 * preference, then hands control back to the entrance popup through onAction.
 */
package app.popup.actions;

import app.core.GameApp;
import app.core.LevelProgressStore;
import app.ui.popup.PopupManager;

import java.util.Objects;

public final class AgeConfirmAction implements Runnable {
   public final EntrancePopup target;

   public AgeConfirmAction(EntrancePopup target) {
      this.target = target;
   }

   @Override
   public final void run() {
      EntrancePopup popup = this.target;
      Objects.requireNonNull(popup);
      LevelProgressStore settings = GameApp.getSettings();
      settings.userAge = 13;
      settings.prefs.putInteger("user.age", 13).flush();
      popup.onAction();
   }
}

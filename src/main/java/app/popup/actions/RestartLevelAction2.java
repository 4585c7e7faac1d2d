/*
 * Handles a restart request from the restart popup, then swaps that popup for a BoostPopup.
 */
package app.popup.actions;

import app.core.GameApp;
import app.core.InterstitialPolicy;
import app.core.LevelProgressStore;
import app.core.LevelStats;
import app.levels.LevelState;
import app.ui.popup.PopupManager;

import java.util.Objects;

public final class RestartLevelAction2 implements Runnable {
   public final RestartPopup popup;

   public RestartLevelAction2(RestartPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      Objects.requireNonNull(this.popup);
      LevelProgressStore settings = GameApp.getSettings();
      // Stored crowns are reset to 0 only when levelNumber equals getCumulativeLevel().
      if (settings.levelNumber == settings.getCumulativeLevel()) {
         GameApp.getSettings().prefs.putInteger("current.crowns", 0).flush();
      }

      // A level that is neither done nor paused is reported as ended with reason
      // level_pause_restart before the restart.
      if (!LevelState.levelDone && !LevelState.levelPaused) {
         LevelStats.trackLevelEnd("level_pause_restart", false);
      }

      // With the every-restart flag set, an interstitial is requested directly; otherwise
      // InterstitialPolicy.onLevelEnd is called instead.
      if (GameApp.getSettings().getFlag("flag.ad.on.every.restart")) {
         float chance = InterstitialPolicy.randomChance;
         GameApp.showInterstitial("show.interstitial");
      } else {
         InterstitialPolicy.onLevelEnd();
      }

      PopupManager.getInstance().replace(new BoostPopup());
   }
}

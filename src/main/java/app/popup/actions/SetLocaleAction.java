/*
 * Saves a language choice, reloads the text bundles for it and restarts asset loading.
 */
package app.popup.actions;

import c.g.a.a.d1.loading.LoadingScreen;
import app.core.GameApp;
import app.core.LevelProgressStore;
import app.game.Localization;

public final class SetLocaleAction implements Runnable {
   public final String locale;

   public SetLocaleAction(String locale) {
      this.locale = locale;
   }

   @Override
   public final void run() {
      String newLocale = this.locale;
      LevelProgressStore settings = GameApp.getSettings();
      // A null locale clears the saved preference instead of storing one; the single flush below
      // persists either case.
      if (newLocale == null) {
         settings.prefs.remove("user.locale");
      } else {
         settings.prefs.putString("user.locale", newLocale);
      }

      settings.prefs.flush();
      GameApp app = GameApp.instance;
      Localization.instance.loadBundles(newLocale);
      // The loading screen then runs ResetGameAction, which reloads fonts, textures and metadata
      // and opens the tutorial.
      LoadingScreen.open(ResetGameAction.INSTANCE);
   }
}

/*
 * Reloads localized font data, textures and asset metadata in that order, then opens the tutorial
 * screen; SetLocaleAction passes INSTANCE to the loading screen so these reloads follow a language
 * change.
 */
package app.popup.actions;

import app.core.AssetLoader;
import app.core.GameApp;
import app.audio.GameAssets;
import app.game.FontManager;
import app.game.board.TutorialScreen;

public final class ResetGameAction implements Runnable {
   public static final ResetGameAction INSTANCE = new ResetGameAction();

   public ResetGameAction() {
   }

   @Override
   public final void run() {
      int defaultId = LanguagePopup.DEFAULT_ID;
      GameApp app = GameApp.instance;
      FontManager.instance.loadLocalizedFontData();
      AssetLoader.loadTextures();
      GameAssets.loadMeta();
      TutorialScreen.openTutorial();
   }
}

/*
 * Shared stateless runnable that opens a fixed privacy-terms web address through Gdx.net.openURI,
 * leaving the choice of handler to the platform.
 */
package app.popup.actions;

import com.badlogic.gdx.Gdx;

public final class PrivacyTermsOpener implements Runnable {
   public static final PrivacyTermsOpener INSTANCE = new PrivacyTermsOpener();

   public PrivacyTermsOpener() {
   }

   @Override
   public final void run() {
      int unusedId = EntrancePopup.UNUSED_ID;
      String url = "https://www.privacy.gamestudio.example/terms";
      Gdx.net.openURI(url);
   }
}

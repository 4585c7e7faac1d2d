/*
 * Shared stateless runnable that opens a fixed privacy-policy web address through Gdx.net.openURI,
 * leaving the choice of handler to the platform.
 */
package app.popup.actions;

import com.badlogic.gdx.Gdx;

public final class PrivacyPolicyOpener implements Runnable {
   public static final PrivacyPolicyOpener INSTANCE = new PrivacyPolicyOpener();

   public PrivacyPolicyOpener() {
   }

   @Override
   public final void run() {
      int unusedId = EntrancePopup.UNUSED_ID;
      String url = "https://www.privacy.gamestudio.example";
      Gdx.net.openURI(url);
   }
}

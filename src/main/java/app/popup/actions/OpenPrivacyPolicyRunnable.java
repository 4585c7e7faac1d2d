/*
 * A single shared, stateless Runnable that opens the privacy policy address through
 * Gdx.net.openURI; SettingsPopup attaches it to its privacy row.
 */
package app.popup.actions;

import com.badlogic.gdx.Gdx;

public final class OpenPrivacyPolicyRunnable implements Runnable {
  public static final OpenPrivacyPolicyRunnable INSTANCE;

  static {
    OpenPrivacyPolicyRunnable instance = new OpenPrivacyPolicyRunnable();
    INSTANCE = instance;
  }

  @Override
  public final void run() {
    Gdx.net.openURI("https://privacy.games.example");
  }
}

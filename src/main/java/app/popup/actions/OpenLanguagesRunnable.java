/*
 * A single shared, stateless Runnable. Each run pushes a new LanguagePopup onto PopupManager;
 * SettingsPopup attaches it to its languages row.
 */
package app.popup.actions;

import app.ui.popup.PopupManager;

public final class OpenLanguagesRunnable implements Runnable {
  public static final OpenLanguagesRunnable INSTANCE;

  static {
    OpenLanguagesRunnable instance = new OpenLanguagesRunnable();
    INSTANCE = instance;
  }

  @Override
  public final void run() {
    PopupManager.getInstance().push(new LanguagePopup());
  }
}

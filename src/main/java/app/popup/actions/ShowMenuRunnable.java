/*
 * A single shared, stateless Runnable. Each run pushes a new EditProfilePopup that receives
 * NoOpRunnable as its callback; SettingsPopup attaches it to the profile row.
 */
package app.popup.actions;

import app.ui.popup.PopupManager;

public final class ShowMenuRunnable implements Runnable {
  public static final ShowMenuRunnable INSTANCE;

  static {
    ShowMenuRunnable instance = new ShowMenuRunnable();
    INSTANCE = instance;
  }

  @Override
  public final void run() {
    PopupManager.getInstance().push(new EditProfilePopup(NoOpRunnable.INSTANCE));
  }
}

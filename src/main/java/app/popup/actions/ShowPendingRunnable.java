package app.popup.actions;

import app.ui.popup.PopupManager;

/**
 * Pushes a pending restart offer back onto the popup stack.
 */
public final class ShowPendingRunnable implements Runnable {
  public final RestartPopup popup;

  public ShowPendingRunnable(RestartPopup popup) {
    this.popup = popup;
  }

  @Override
  public final void run() {
    PopupManager.getInstance().push(popup);
  }
}

/*
 * Runnable that removes the held ExitSessionPopup through the shared PopupManager; a null popup
 * throws NullPointerException before the manager is touched.
 */
package app.popup.actions;

import app.ui.popup.PopupManager;

import java.util.Objects;

public final class AddPopupAction implements Runnable {
   public final ExitSessionPopup popup;

   public AddPopupAction(ExitSessionPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      Objects.requireNonNull(this.popup);
      PopupManager.getInstance().dismiss(this.popup);
   }
}

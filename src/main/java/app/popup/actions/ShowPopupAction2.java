/*
 * Forwards a click to the held rate popup's onClose; a null popup throws NullPointerException
 * first.
 */
package app.popup.actions;

import app.ui.popup.PopupManager;

import java.util.Objects;

public final class ShowPopupAction2 implements Runnable {
   public final RateAppPopup popup;

   public ShowPopupAction2(RateAppPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      Objects.requireNonNull(this.popup);
      this.popup.onClose();
   }
}

package c.g.a.a.b1.victory;

import app.ui.popup.PopupBase;

/**
 * Adds nothing of its own to PopupBase.
 */
public class EmptyPopup extends PopupBase {
   public EmptyPopup() {
   }
}

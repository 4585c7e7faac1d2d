package c.g.a.a.b1.victory;

/**
 * Adds nothing of its own to PopupBase.
 */
public class EmptyPopup extends PopupBase {
   public EmptyPopup() {
   }
}

/*
 * Closes the given promotion popup through the shared PopupManager, which hides it and takes it
 * off the stack.
 */
package app.ui.popup;

/**
 * Runnable task to remove promotion popup
 */
public final class DismissPromotionTask implements Runnable {
    public final PromotionPopup promotion;

    @Override
    public final void run() {
        PromotionPopup promotion = this.promotion;
        PopupManager.getInstance().dismiss(promotion);
    }

    public DismissPromotionTask(PromotionPopup promotion) {
        this.promotion = promotion;
    }
}

/*
 * Builds a promotion link tagged "clicked" from the picture's app name, the file's name and the
 * promotion id, and logs it at debug level. It then opens the link with the platform's URI handler
 * and dismisses the promotion popup.
 */
package app.ui.popup;

import app.core.GameApp;
import app.promotions.PictureFile;
import app.promotions.PromotionManager;

import com.badlogic.gdx.Gdx;

/**
 * Here we are building promotion link (by promotionId) and dismiss promotion screen.
 */
public final class OpenPromotionLinkTask implements Runnable {
    public final PromotionPopup promotion;

    @Override
    public final void run() {
        PromotionPopup promotion = this.promotion;
        PromotionManager promotionManager = GameApp.instance.gameTimer;
        PictureFile picture = promotion.promotion.picture;
        String promotionId = promotion.promotionId;
        String url = promotionManager.buildPromotionUrlWithMedium("clicked", picture.appName, picture.file.name(), promotionId);
        Gdx.app.debug("PromotionsManager", "send :  " + url);
        Gdx.net.openURI(url);
        // The popup is dismissed whatever openURI returns.
        PopupManager.getInstance().dismiss(promotion);
    }

    public OpenPromotionLinkTask(PromotionPopup promotion) {
        this.promotion = promotion;
    }
}

/*
 * Popup showing a promotion picture that is scaled down to fit the given bounds and centered at
 * 240,400. A click handler sits on the picture, and an exit button sits in the top-right corner.
 * The constructor builds the content right away, so the promotion must already be loaded. Once the
 * show animation finishes, a RetryListener starts a viewed request for the picture and promotion
 * id.
 */
package app.ui.popup;

import app.promotions.PictureFile;
import app.promotions.PromotionManager;
import app.promotions.ViewedRequestBuilder;
import app.promotions.PromotionsManager.PictureEntry;
import app.net.retry.RetryListener;
import app.game.runnables.AppUtils;
import app.core.GameApp;
import game.board.hud.RunnableButton;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.Objects;

public class PromotionPopup extends PopupBase
{
    public PictureEntry promotion;
    public Rectangle bounds;
    public String promotionId;
    public Actor exitButton;
    
    public PromotionPopup(PictureEntry info, Rectangle bounds, String promotionId) {
        super(false);
        this.promotion = info;
        this.bounds = bounds;
        this.promotionId = promotionId;
        this.build(this.content);
    }
    
    @Override
    public void onShowFinished() {
        final PromotionManager manager = GameApp.instance.gameTimer;
        final PictureFile picture = this.promotion.picture;
        final String promotionId = this.promotionId;
        Objects.requireNonNull(manager);
        new RetryListener(new ViewedRequestBuilder(manager, picture, promotionId), null).start();
    }
    
    @Override
    public void build(final Group target) {
        if (!this.promotion.loaded) {
            // An unloaded promotion fails here, before any actor is added.
            throw new GdxRuntimeException("Promotion must be loaded");
        }
        final Texture texture = this.promotion.texture;
        final Actor image = new Image(texture);
        final Rectangle bounds = this.bounds;
        // shrink the picture so that it fits inside the bounds
        float scale = 1.0f;
        // The aspect ratio is kept. Example: a 600 by 300 image in 480 by 200 bounds gets 0.8 from
        // the width, then min(0.8, 0.667) = 0.667, giving 400 by 200.
        if (image.getWidth() > bounds.width) {
            scale = bounds.width / image.getWidth();
        }
        if (image.getHeight() > bounds.height) {
            scale = Math.min(scale, bounds.height / image.getHeight());
        }
        image.setSize(image.getWidth() * scale, image.getHeight() * scale);
        image.setOrigin(1);
        target.addActor(image);
        AppUtils.addClickListener(image, new OpenPromotionLinkTask(this));
        target.setSize(image.getWidth(), image.getHeight());
        target.setOrigin(1);
        target.setPosition(240.0f, 400.0f, 1);
        this.exitButton = new RunnableButton("popups", "exit_btn", new DismissPromotionTask(this));
        // Reads this.content, which is the target when build is called from the constructor. The
        // button sits 13 units from the right edge and 15 from the top.
        this.exitButton.setX(this.content.getWidth() - this.exitButton.getWidth() - 13.0f);
        this.exitButton.setY(this.content.getHeight() - this.exitButton.getHeight() - 15.0f);
        target.addActor(this.exitButton);
    }
}

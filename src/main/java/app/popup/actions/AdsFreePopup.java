/*
 * Builds the ad-removal popup from a centered localized message and a buy button. The button runs
 * BuyAdsAction with the "remove.ads" shop item. The constructor calls build on content only after
 * the superclass has set the title and the width of 400.
 */
package app.popup.actions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import app.core.GameApp;
import c.g.a.a.shop.ShopCatalog;
import c.g.a.a.shop.ShopItem;
import app.spine.actor.ShaderLabel;

public class AdsFreePopup extends ActionPopup {

    public AdsFreePopup() {
        super(GameApp.getText("ads_free_popup_title"), 400);
        build(content);
    }

    @Override
    public void build(Group group) {
        layoutFrame();
        addHeaderBar(100);

        ShaderLabel title = GameApp.createLocalizedText("ads_remove_popup", Color.DARK_GRAY);
        title.setAlignment(Align.center);
        // Layout runs before getWidth is read, so the centering at y 155 uses the laid-out text
        // width.
        title.layout();
        GameApp.fitLabel(title, 350.0F);
        title.setPosition(group.getWidth() / 2.0F - title.getWidth() / 2.0F, 155.0F);

        ShopItem _group = ShopCatalog.findItem("remove.ads");
        final com.badlogic.gdx.scenes.scene2d.Actor buyBtn = createButton(
                GameApp.getText("ads_remove_popup_buy"), 150.0F,
                new BuyAdsAction(this, _group));
        buyBtn.setX(group.getWidth() / 2.0F, Align.center);
        buyBtn.setY(50.0F, Align.center);
        group.addActor(buyBtn);
        group.addActor(title);
    }
}

/*
 * Builds the shop header: a container image with a scaled, shadowed "SHOP" title and, when
 * ads-free is not saved, an ad-removal banner and label beneath it. adPanelMissing records whether
 * the banner is absent. reset removes the banner once ads-free is loaded later, then resizes. The
 * group's size follows the container's top, so callers can place the panel by its height.
 */
package c.g.a.a.b1.o.shop;

import app.core.GameApp;
import app.skeleton.GameRegistry;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;
import app.game.runnables.AppUtils;
import app.spine.actor.GroupedLabel;
import app.assets.Assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

public class ShopPanel extends DisposableGroup {
    public AtlasImageActor shopContainer;
    public GroupedLabel adRemoveLabel;
    public AtlasImageActor adRemoveContainer;
    public boolean adPanelMissing = true;

    public ShopPanel() {
        shopContainer = new AtlasImageActor(Assets.shop, "shop_cont");
        // Without ads-free, the container is raised by multiplyByOne(20) so the banner can sit
        // under it at y 0.
        shopContainer.setY(GameApp.getSettings().loadAdsFree() ? 0 : AppUtils.multiplyByOne(20));

        GroupedLabel s = GameRegistry.createStyledTextWithColor("SHOP", "bitmap_45", "SHOP_DRAW");
        s.setAlignment(Align.center);
        s.setScale(1.3f);
        s.setShadow(true, Color.BLACK, -2);
        s.setX(shopContainer.getWidth() / 2 - s.getWidth() / 2);
        // The title is centered vertically on the container and then nudged up by 17.
        s.setY(shopContainer.getTop() - shopContainer.getHeight() / 2 - s.getHeight() / 2 + 17);
        addActor(shopContainer);
        addActor(s);

        if (!GameApp.getSettings().loadAdsFree()) {
            adPanelMissing = false;
            adRemoveContainer = new AtlasImageActor(Assets.shop, "ads_remove_cont");
            adRemoveContainer.setX(shopContainer.getWidth() / 2 - adRemoveContainer.getWidth() / 2);
            adRemoveContainer.setY(AppUtils.multiplyByOne(0));

            adRemoveLabel = GameRegistry.createStyledPackageText("wooden_popup_shop_ad_remove", Color.valueOf("7D54A2"), "SHOP_DRAW");
            // The shadow uses the label's hue at half brightness, with alpha kept at 1.
            adRemoveLabel.setShadow(true, Color.valueOf("7D54A2").mul(0.5f, 0.5f, 0.5f, 1), -1.25f);
            adRemoveLabel.setX(shopContainer.getWidth() / 2 - adRemoveLabel.getWidth() / 2);
            adRemoveLabel.setY(adRemoveContainer.getTop() - AppUtils.multiplyByOne(11) - adRemoveLabel.getHeight());
            addActor(adRemoveContainer);
            addActor(adRemoveLabel);
        }

        // The height runs to the container's top, so it includes any space below the container
        // taken by the banner.
        setSize(shopContainer.getWidth(), shopContainer.getTop());
    }

    @Override
    public void reset() {
        // The adPanelMissing check limits this to one run and skips it when the banner was never
        // created, because the banner fields are null in that case.
        if (GameApp.getSettings().loadAdsFree() && !adPanelMissing) {
            adPanelMissing = true;
            adRemoveContainer.remove();
            adRemoveLabel.remove();

            // After removal, the container sits at y equal to its own height, and the size is
            // recomputed from its new top.
            shopContainer.setY(shopContainer.getHeight() + 0);

            setSize(shopContainer.getWidth(), shopContainer.getTop());
        }
    }
}

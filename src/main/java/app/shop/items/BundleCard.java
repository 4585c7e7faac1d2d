/*
 * Builds the card for a featured shop bundle: a background image named by the item's layout, a
 * shadowed amber title, the total amount, per-booster counts read from the item's contents, a
 * BuyButton near the bottom-right corner and an optional badge. Every text is created in the
 * ShopItemComp label group, which ShopBundleList renders in one pass after its children. All
 * positions are fixed numbers in the card's own coordinates.
 */
package app.shop.items;

import app.core.GameApp;
import app.core.GameConstants;
import c.g.a.a.shop.ShopItem;
import app.skeleton.GameRegistry;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;
import app.spine.actor.GroupedLabel;
import app.assets.Assets;
import app.util.TextUtils2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BundleCard extends DisposableGroup {
    public BundleCard(ShopItem index) {
        Actor bundleImage = new AtlasImageActor(Assets.atlas, index.layout);
        GroupedLabel title = GameRegistry.createStyledText(GameApp.getText(index.titleKey), "bitmap_23", GameConstants.colorAmber, "ShopItemComp");
        title.setShadow(true, Color.BLACK, -1.0f);
        // The title is centered horizontally on the image and vertically around y = 200.
        title.setPosition((bundleImage.getWidth() / 2.0f) - (title.getWidth() / 2.0f), 200.0f - (title.getHeight() / 2.0f));
        // The amount and every booster count share this style and white color.
        String style = GameApp.getDescription("shop_bundle_count");
        Color color = GameConstants.colorWhite;
        GroupedLabel amount = GameRegistry.createStyledText(TextUtils2.newBuilder("").append(index.amount).toString(), style, color, "ShopItemComp");
        // The amount is centered on x = 100 with its bottom at y = 150.
        amount.setPosition(100.0f - (amount.getWidth() / 2.0f), 150.0f);
        // Counts fill two columns: centered on x = 73 are rocket, hyper, arrow and lightning,
        // stepping down 34 units from y = 116 to 14; centered on x = 161 are shuffle, dynamite and
        // hammer, from 116 to 48.
        GroupedLabel rocket = GameRegistry.createStyledText("x" + index.contents.get("ROCKET_ID"), style, color, "ShopItemComp");
        rocket.setPosition(73.0f - (rocket.getWidth() / 2.0f), 116.0f);
        GroupedLabel hyper = GameRegistry.createStyledText("x" + index.contents.get("HYPER_ID"), style, color, "ShopItemComp");
        hyper.setPosition(73.0f - (hyper.getWidth() / 2.0f), 82.0f);
        GroupedLabel arrow = GameRegistry.createStyledText("x" + index.contents.get("ARROW_ID"), style, color, "ShopItemComp");
        arrow.setPosition(73.0f - (arrow.getWidth() / 2.0f), 48.0f);
        GroupedLabel lightning = GameRegistry.createStyledText("x" + index.contents.get("LIGHTENING_ID"), style, color, "ShopItemComp");
        lightning.setPosition(73.0f - (lightning.getWidth() / 2.0f), 14.0f);
        GroupedLabel shuffle = GameRegistry.createStyledText("x" + index.contents.get("SHUFFLE_ID"), style, color, "ShopItemComp");
        shuffle.setPosition(161.0f - (shuffle.getWidth() / 2.0f), 116.0f);
        GroupedLabel dynamite = GameRegistry.createStyledText("x" + index.contents.get("DYNAMITE_ID"), style, color, "ShopItemComp");
        dynamite.setPosition(161.0f - (dynamite.getWidth() / 2.0f), 82.0f);
        GroupedLabel hammer = GameRegistry.createStyledText("x" + index.contents.get("HAMMER_ID"), style, color, "ShopItemComp");
        hammer.setPosition(161.0f - (hammer.getWidth() / 2.0f), 48.0f);
        BuyButton buyButton = new BuyButton(index);
        // The buy button sits 15 units in from the image's right and bottom edges.
        buyButton.setPosition((bundleImage.getWidth() - buyButton.getWidth()) - 15.0f, 15.0f);
        // Size is the image's width and its top edge; the center origin (align 1) makes scaling,
        // such as the zero scale ShopBundleList sets, pivot on the card's middle.
        setSize(bundleImage.getWidth(), bundleImage.getTop());
        setOrigin(1);
        // Children are added in drawing order: image, then texts, then the button.
        addActor(bundleImage);
        addActor(title);
        addActor(amount);
        addActor(rocket);
        addActor(hyper);
        addActor(arrow);
        addActor(lightning);
        addActor(shuffle);
        addActor(dynamite);
        addActor(hammer);
        addActor(buyButton);
        // The badge is added last, so it draws over everything. Its center lands at scale and baseY
        // as fractions of the card size; for example, 0.5 and 1.0 center it on the top edge.
        if (index.badge != null) {
            Actor tag = new ItemCaption(GameApp.getText(index.badge), GameApp.getDescription(index.badgeLabel));
            tag.setPosition(getWidth() * index.scale, getHeight() * index.baseY, 1);
            addActor(tag);
        }
    }
}

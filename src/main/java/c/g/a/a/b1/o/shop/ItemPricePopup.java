/*
 * Builds a purchase popup for one shop item: an icon picked from the first reward's id, the reward
 * amount with a multiplier label, a localized description, and a buy button that shows the coin
 * price. The constructor passes the localized description text and a width of 550 to ActionPopup,
 * stores the item, then calls build on content, so popupData is set before build reads it. build
 * places every actor relative to popupContent's current width and height, adds them all at the
 * end, and records a settings flag. Clicking the button runs a PurchaseCheckTask bound to this
 * popup.
 */
package c.g.a.a.b1.o.shop;

import app.core.GameApp;
import c.g.a.a.shop.ShopItemInfo;
import app.skeleton.GameRegistry;
import game.board.hud.AtlasImageActor;
import app.popup.actions.ActionPopup;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.game.runnables.AppUtils;
import app.spine.actor.GroupedLabel;
import app.assets.Assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class ItemPricePopup extends ActionPopup {

    public ShopItemInfo popupData;

    public ItemPricePopup(ShopItemInfo popupData) {
        super(GameApp.getText(popupData.description), 550);
        this.popupData = popupData;

        build(content);
    }

    @Override
    public void build(Group popupContent) {
        layoutFrame();
        addHeaderBar(130);
        addBarAt(120,100);

        // Only the first reward pair drives the layout: its first element is the id used for the
        // icon and offsets, and its second is the amount shown in the label.
        String id = popupData.rewards.getFirst().first;

        UnifiedTextureAtlas atlas = Assets.game;

        // Each of the seven listed ids maps to its own atlas region for the large icon.
        AtlasImageActor img = new AtlasImageActor(atlas,
                id.equals("ARROW_ID") ? "arrow_full" :
                        id.equals("DYNAMITE_ID") ? "dynamite_full" :
                        id.equals("HAMMER_ID") ? "hammer_full" :
                        id.equals("HYPER_ID") ? "diamond_full" :
                        id.equals("LIGHTENING_ID") ? "lightening_full" :
                        id.equals("ROCKET_ID") ? "rocket_full" :
                        id.equals("SHUFFLE_ID") ? "shuffle_full" : null
        );
        // Per-booster fine-tuning of the icon position
        img.setY(popupContent.getHeight() - img.getHeight() / 2 - AppUtils.multiplyByOne(220) + AppUtils.multiplyByOne(
                id.equals("HYPER_ID") ? 5 :
                        id.equals("LIGHTENING_ID") ? -10 :
                                id.equals("SHUFFLE_ID") ? -20 :
                                        id.equals("DYNAMITE_ID") ? -20 : 0));

        // The icon is centered horizontally, except HYPER_ID, which shifts right by
        // multiplyByOne(15), and LIGHTENING_ID, which shifts right by multiplyByOne(20).
        img.setX(popupContent.getWidth() / 2 - img.getWidth() / 2 - AppUtils.multiplyByOne(0) + AppUtils.multiplyByOne(
                id.equals("HYPER_ID") ? 15 :
                        id.equals("LIGHTENING_ID") ? 20 : 0));


        GroupedLabel multiple = GameRegistry.createStyledPackageText("wooden_popup_shop_item_x_mult", Color.ORANGE, "POPUP_DRAW");

        GroupedLabel amountLabelPackage = GameRegistry.createStyledText("" + popupData.rewards.getFirst().second,
                GameApp.getDescription("wooden_popup_shop_item_amount"), Color.ORANGE, "POPUP_DRAW");

        // Both labels start from a base that centers the amount label, so the multiplier sits 25
        // scaled units left of the amount. The per-id offset from GameRegistry moves both labels
        // by the same amount.
        float baseX = popupContent.getWidth() / 2 - amountLabelPackage.getWidth() / 2;
        multiple.setX(baseX + AppUtils.multiplyByOne(55) + AppUtils.multiplyByOne(GameRegistry.getBoosterOffsetY(id)));

        // The multiplier sits 5 units higher than the amount (290 versus 295 below the top), and
        // both are shifted by the same per-id padding.
        float baseY = popupContent.getHeight() - AppUtils.multiplyByOne(290);
        multiple.setY(baseY + AppUtils.multiplyByOne(GameRegistry.getBoosterPadding(id)));

        baseX = popupContent.getWidth() / 2 - amountLabelPackage.getWidth() / 2;
        amountLabelPackage.setX(baseX + AppUtils.multiplyByOne(80) + AppUtils.multiplyByOne(GameRegistry.getBoosterOffsetY(id)));

        baseY = popupContent.getHeight() - AppUtils.multiplyByOne(295);
        amountLabelPackage.setY(baseY + AppUtils.multiplyByOne(GameRegistry.getBoosterPadding(id)));



        // The description is wrapped in a group with a centered origin, so scaling shrinks it
        // around its middle rather than from a corner.
        Group descGroup = new Group();
        GroupedLabel desc2 = GameRegistry.createStyledText(GameApp.getText(popupData.iconName), GameApp.getDescription("item_shop_popup_desc"), Color.GRAY, "POPUP_DRAW");
        desc2.setAlignment(Align.center);
        desc2.setOrigin(Align.center);
        desc2.validate();
        desc2.pack();
        descGroup.addActor(desc2);
        descGroup.setSize(desc2.getWidth(), desc2.getHeight());
        descGroup.setOrigin(Align.center);
        descGroup.setX(popupContent.getWidth() / 2 - desc2.getWidth() / 2);
        descGroup.setY(170, Align.center);
        // Descriptions wider than 350 are scaled down to fit. For example, a 500-wide label gets a
        // scale of 350/500 = 0.7.
        if(desc2.getWidth() > 350f) {
            descGroup.setScale(350f / desc2.getWidth());
        }



        NinePatch unresolved = Assets.game.createPatch("action_button");
        NinePatchActor patch12;

        Group group = new Group();
        GroupedLabel group2 = GameRegistry.createStyledText(GameApp.getText("wooden_popup_shop_item_buy"), "bitmap_29", Color.WHITE, "POPUP_DRAW");
        // The button background is 220 wider than the buy label and matches the label's height.
        patch12 = new NinePatchActor(unresolved, group2.getWidth() + 220, group2.getHeight());

        AtlasImageActor img2 = new AtlasImageActor(Assets.game, "coin");

        GroupedLabel group3 = GameRegistry.createStyledText("" + popupData.count,
                "bitmap_29", Color.WHITE, "POPUP_DRAW");

        group2.setY(patch12.getHeight() / 2, Align.center);

        img2.setY(patch12.getHeight() / 2 - img2.getHeight() / 2);
        // The row reads left to right: the buy label, then the coin 4 units to its right, then the
        // price, which overlaps the coin by 6 units.
        img2.setX(group2.getRight() + AppUtils.multiplyByOne(4));

        group3.setY(patch12.getHeight() / 2, Align.center);
        group3.setX(img2.getRight() + AppUtils.multiplyByOne(-6));

        group.addActor(group2);
        group.addActor(img2);
        group.addActor(group3);

        // The row's width ends at the price label's right edge, so centering it inside the patch
        // centers the whole label, coin and price row.
        group.setWidth(group3.getRight());
        group.setX(patch12.getWidth() / 2 - group.getWidth() / 2);
        Group group4 = new Group();
        group4.addActor(patch12);
        group4.addActor(group);
        group4.setSize(patch12.getWidth(), patch12.getHeight());
        // The listener is attached to the outer group, so both the background and the row respond
        // to clicks.
        AppUtils.addClickListenerWithLabels(group4, popupData.title, "popup(" + this.title + ")", new PurchaseCheckTask(this));
        group4.setY(65, Align.center);
        group4.setX(popupContent.getWidth() / 2 - group4.getWidth() / 2);

        popupContent.addActor(img);
        popupContent.addActor(multiple);
        popupContent.addActor(amountLabelPackage);
        popupContent.addActor(descGroup);
        popupContent.addActor(group4);
        // The flag is set each time build runs, not only on the first show.
        GameApp.getSettings().setFlag("flag.item.price.offer", true);

    }

}

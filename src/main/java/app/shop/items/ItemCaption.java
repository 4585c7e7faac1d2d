/*
 * Draws a badge caption: a label centered over the lbl_batch texture region, with the group sized
 * to that region and a center origin, so BundleCard can place it by its center.
 */
package app.shop.items;

import app.core.GameConstants;
import app.skeleton.GameRegistry;
import app.effects2.DisposableGroup;
import game.board.hud.TextureRegionActor;
import app.spine.actor.GroupedLabel;
import app.assets.Assets;

import com.badlogic.gdx.graphics.Color;

public class ItemCaption extends DisposableGroup {
    public static final Color textColor = GameConstants.colorCream;

    public ItemCaption(String text, String style) {
        TextureRegionActor back = new TextureRegionActor(Assets.atlas, "lbl_batch");
        GroupedLabel label = GameRegistry.createStyledText(text, style, textColor, "ShopItemComp");
        label.setAlignment(1);
        label.pack();
        // The label's center sits 5 units above the region's center; alignment 1 also centers the
        // text inside the packed label.
        label.setPosition(back.getX(1), 5.0f + back.getY(1), 1);
        setSize(back.getWidth(), back.getHeight());
        setOrigin(1);
        addActor(back);
        addActor(label);
    }
}

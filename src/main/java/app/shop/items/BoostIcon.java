/*
 * Builds one booster badge: a fixed background image from the game atlas, with the item's icon
 * (looked up through GameRegistry.idToName) centered on it and then nudged by offsets chosen per
 * item id. The group takes the background's size, so callers such as BoostIconList can lay several
 * badges side by side using their widths.
 */
package app.shop.items;

import app.skeleton.GameRegistry;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;
import app.game.runnables.AppUtils;
import app.assets.Assets;

public class BoostIcon extends DisposableGroup {
    /**
     * Picks both the icon image and the offsets; the shown code reads it only in the constructor.
     */
    public String itemId;

    public BoostIcon(String itemId) {
        this.itemId = itemId;
        AtlasImageActor bg = new AtlasImageActor(Assets.game, "boost_continue_cont");
        addActor(bg);
        setSize(bg.getWidth(), bg.getHeight());
        AtlasImageActor boosterIcon = new AtlasImageActor(Assets.game, GameRegistry.idToName(this.itemId));
        float centerX = (bg.getWidth() / 2.0f) - (boosterIcon.getWidth() / 2.0f);
        float offsetY = 0.0f;
        float offset;
        // Horizontal nudge per item id: hyper 5, lightning 10, dynamite 12 before scaling; any
        // other id stays centered.
        switch (this.itemId) {
            case "HYPER_ID":
                offset = AppUtils.multiplyByOne(5.0f);
                break;
            case "LIGHTENING_ID":
                offset = AppUtils.multiplyByOne(10.0f);
                break;
            case "DYNAMITE_ID":
                offset = AppUtils.multiplyByOne(12.0f);
                break;
            default:
                offset = 0.0f;
                break;
        }
        boosterIcon.setX(AppUtils.multiplyByOne(offset) + centerX);
        float centerY = (bg.getHeight() / 2.0f) - (boosterIcon.getHeight() / 2.0f);
        // Vertical nudge: HYPER_ID moves down 3 and DYNAMITE_ID down 5 before scaling; every other
        // id keeps offsetY at 0.
        if (!this.itemId.equals("HYPER_ID")) {
            if (this.itemId.equals("DYNAMITE_ID")) {
                offsetY = AppUtils.multiplyByOne(-5.0f);
            }
        } else {
            offsetY = AppUtils.multiplyByOne(-3.0f);
        }
        boosterIcon.setY(AppUtils.multiplyByOne(offsetY) + centerY);
        addActor(boosterIcon);
    }
}

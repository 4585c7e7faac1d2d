/*
 * Builds one coin package row: a fixed container image, the coin amount in red text starting 93
 * units from the left, and a BuyButton 10 units in from the right edge, both centered vertically.
 * The center origin makes ShopBundleList's zero starting scale pivot on the card's middle.
 */
package app.shop.items;

import app.core.GameApp;
import c.g.a.a.shop.ShopItem;
import app.skeleton.GameRegistry;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;
import app.spine.actor.GroupedLabel;
import app.game.runnables.AppUtils;
import app.assets.Assets;
import app.util.TextUtils2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class CoinPackageCard extends DisposableGroup {
    public CoinPackageCard(ShopItem index) {
        Actor bundleImage = new AtlasImageActor(Assets.atlas, "coin_package_container");
        GroupedLabel title = GameRegistry.createStyledText(TextUtils2.newBuilder("").append(index.amount).toString(), GameApp.getDescription("wooden_popup_shop_coin_amount"), Color.valueOf("a31215"), "ShopItemComp");
        title.setX(AppUtils.multiplyByOne(93.0f));
        title.setY(((bundleImage.getHeight() / 2.0f) - (title.getHeight() / 2.0f)) + AppUtils.multiplyByOne(0.0f));
        BuyButton amount = new BuyButton(index);
        // x comes from the button's measured width, so the right margin stays 10 whatever width
        // BuyButton ends up with.
        amount.setX((bundleImage.getWidth() - amount.getWidth()) - AppUtils.multiplyByOne(10.0f));
        amount.setY(((bundleImage.getHeight() / 2.0f) - (amount.getHeight() / 2.0f)) + AppUtils.multiplyByOne(0.0f));
        setSize(bundleImage.getWidth(), bundleImage.getHeight());
        setOrigin(1);
        addActor(bundleImage);
        addActor(title);
        addActor(amount);
    }
}

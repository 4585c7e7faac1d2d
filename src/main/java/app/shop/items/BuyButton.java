/*
 * Builds a price button: a nine-patch background with the price and currency labels centered on it
 * as a pair, plus a click listener that runs BuyRequestRunnable for the item. The background width
 * is measured with the price of the "bundle.champion" catalog entry, and only then is the item's
 * own price set. The width therefore depends on that entry's price and this item's currency, not
 * on this item's price.
 */
package app.shop.items;

import app.core.GameApp;
import c.g.a.a.shop.ShopCatalog;
import c.g.a.a.shop.ShopItem;
import app.skeleton.GameRegistry;
import app.effects2.DisposableGroup;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.spine.actor.GroupedLabel;
import app.game.runnables.AppUtils;
import app.assets.Assets;
import app.util.TextUtils2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BuyButton extends DisposableGroup {
    public BuyButton(ShopItem item) {
        StringBuilder sb = new StringBuilder();
        ShopCatalog.ensureLoaded();
        // the background is sized using the champion bundle price before the real price is set
        GroupedLabel priceActor = GameRegistry.createStyledText(TextUtils2.concat(sb, ShopCatalog.findItem("bundle.champion").price, ""), GameApp.getDescription("shop_buy_btn_price"), Color.valueOf("fff5da"), "ShopItemComp");
        Actor currencyActor = GameRegistry.createStyledText(TextUtils2.concat(new StringBuilder(), item.currency, ""), GameApp.getDescription("shop_buy_btn_currency"), Color.valueOf("fff5da"), "ShopItemComp");
        priceActor.setX(0.0f);
        priceActor.setY(0.0f);
        currencyActor.setX(priceActor.getRight() + 5.0f);
        currencyActor.setY(priceActor.getY());
        float textW = currencyActor.getRight();
        // The background is 10 units wider than the measured price-plus-currency text.
        NinePatchActor bg = new NinePatchActor(Assets.atlas.createPatch("money_btn"), textW + 10.0f, 0.0f);
        // pack resizes the label to the item's real price before the pair is measured again.
        priceActor.setText(item.price);
        priceActor.pack();
        priceActor.setX(0.0f);
        priceActor.setY(0.0f);
        currencyActor.setX(priceActor.getRight() + 5.0f);
        currencyActor.setY(priceActor.getY());
        float textW2 = currencyActor.getRight();
        // The pair is centered as a unit: textW2 spans both labels and the 5-unit gap, so a
        // 100-wide background with 60 units of text puts the price at x = 20.
        priceActor.setPosition((bg.getWidth() / 2.0f) - (textW2 / 2.0f), ((bg.getHeight() / 2.0f) - (priceActor.getHeight() / 2.0f)) + AppUtils.multiplyByOne(0.0f));
        currencyActor.setPosition(priceActor.getRight() + 5.0f, priceActor.getY());
        setSize(bg.getWidth(), bg.getHeight());
        addActor(bg);
        addActor(priceActor);
        addActor(currencyActor);
        // The listener is attached to the whole group under the label buy(price), where price is
        // the item's own price.
        AppUtils.addClickListenerWithLabel(this, TextUtils2.concat(new StringBuilder().append("buy("), item.price, ")"), new BuyRequestRunnable(this, item));
    }
}

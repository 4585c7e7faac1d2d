/*
 * Builds the shop's column of cards from the catalog. Visible items that pass the pending-action
 * filter are split into featured and regular sorted sets. The first two featured items and the
 * first few regular items are taken in comparator order. Cards are stacked bottom-up, coin
 * packages first and bundles above them, 5 units apart. Each card starts at scale zero, and draw
 * renders every ShopItemComp label in one pass after the children.
 */
package app.shop.items;

import app.core.GameApp;
import c.g.a.a.shop.ShopCatalog;
import c.g.a.a.shop.ShopItem;
import app.effects2.DisposableGroup;
import c.g.a.a.b1.o.shop.PendingAction;
import app.game.ScreenScale;
import app.spine.actor.GroupedLabel;
import app.game.runnables.AppUtils;
import app.assets.Assets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.TreeSet;

public class ShopBundleList extends DisposableGroup {
    public static final int START_INDEX = 0;
    public TreeSet<ShopItem> featuredItems;
    public boolean firstBuy;
    public TreeSet<ShopItem> regularItems;

    public ShopBundleList(Group parent) {
        setTransform(false);
        ShopCatalog.ensureLoaded();
        // first.buy reads as false when the preference is absent.
        this.firstBuy = ShopCatalog.prefs.getBoolean("first.buy", false);
        this.featuredItems = new TreeSet(ItemPriorityComparator.INSTANCE);
        this.regularItems = new TreeSet(ItemOrderComparator.INSTANCE);
        ShopCatalog.ensureLoaded();
        for (ShopItem item : ShopCatalog.items) {
            if (!item.hidden) {
                // When a pending action has a callback, only items whose amount plus current coins
                // reach the pending count are offered; with no callback, every visible item
                // passes.
                if (!PendingAction.hasCallback() || PendingAction.getCount() <= item.amount + Assets.getCoins()) {
                    if (item.featured) {
                        this.featuredItems.add(item);
                    } else {
                        this.regularItems.add(item);
                    }
                }
            }
        }
        // Exactly two bundles are shown. TreeSet.first throws on an empty set, so at least one
        // featured item must pass the filter, and higher returns null once the set runs out.
        ShopItem[] featuredRenderItems = new ShopItem[2];
        featuredRenderItems[0] = this.featuredItems.first();
        // tall screens show one more coin package
        int extraCount = ScreenScale.getScaleY() * 2.0f > 100.0f ? 1 : 0;
        for (int i = 1; i < featuredRenderItems.length; i++) {
            featuredRenderItems[i] = this.featuredItems.higher(featuredRenderItems[i - 1]);
        }
        // Coin packages shown: 2, plus 1 when loadAdsFree is true, plus 1 on tall screens;
        // ads-free on a tall screen shows 4.
        int regularCount = (GameApp.getSettings().loadAdsFree() ? 1 : 0) + 2 + extraCount;
        ShopItem[] regularRenderItems = new ShopItem[regularCount];
        regularRenderItems[0] = this.regularItems.first();
        for (int i2 = 1; i2 < regularRenderItems.length; i2++) {
            regularRenderItems[i2] = this.regularItems.higher(regularRenderItems[i2 - 1]);
        }
        // Reversing puts the last-picked item at y = 0, so the first regular item in comparator
        // order lands at the top of the coin section.
        reverseArray(regularRenderItems);
        // Until the first purchase, the first bundle in priority order is stacked highest;
        // afterwards it is stacked lowest.
        if (!this.firstBuy) {
            reverseArray(featuredRenderItems);
        }
        float y = AppUtils.multiplyByOne(START_INDEX);
        for (ShopItem item3 : regularRenderItems) {
            Actor coinPackage = new CoinPackageCard(item3);
            coinPackage.setX((parent.getWidth() / 2.0f) - (coinPackage.getWidth() / 2.0f));
            coinPackage.setY(y);
            // Cards start invisible at zero scale.
            coinPackage.setScale(0.0f);
            addActor(coinPackage);
            y += AppUtils.multiplyByOne(5.0f) + coinPackage.getHeight();
        }
        for (ShopItem item4 : featuredRenderItems) {
            Actor bundle = new BundleCard(item4);
            bundle.setX((parent.getWidth() / 2.0f) - (bundle.getWidth() / 2.0f));
            bundle.setY(y);
            bundle.setScale(0.0f);
            addActor(bundle);
            y += AppUtils.multiplyByOne(5.0f) + bundle.getHeight();
        }
        // Top padding is 5 units when loadAdsFree is true and 24 otherwise, added to y, which
        // already includes a 5-unit gap after the last bundle.
        setHeight(GameApp.getSettings().loadAdsFree() ? AppUtils.multiplyByOne(5.0f) + y : AppUtils.multiplyByOne(24.0f) + y);
        setWidth(parent.getWidth());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Labels of all cards are drawn after every card's images, so text always sits above them.
        GroupedLabel.renderGroups(batch, "ShopItemComp");
    }

    /**
     * Swaps in place from both ends; in an odd-length array the middle element stays put.
     */
    public void reverseArray(ShopItem[] array) {
        for (int i = 0; i < array.length / 2; i++) {
            ShopItem temp = array[i];
            array[i] = array[(array.length - i) - 1];
            array[(array.length - i) - 1] = temp;
        }
    }
}

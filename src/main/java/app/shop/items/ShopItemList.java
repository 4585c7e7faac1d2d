/*
 * Builds the shop's vertical column of item cards from the catalog. Cards are stacked from topY
 * plus 20 scaled units, with 2 units between cards, and each card is centered on the width of the
 * passed group. Hidden items are skipped. When a pending action exists, items whose priority plus
 * current coins is below its count are also skipped. The "first.buy" preference chooses between
 * one catalog-order pass and the split layout. Labels in "ShopItemComp" render after the cards.
 */
package app.shop.items;

import app.spine.actor.GroupedLabel;
import app.game.runnables.AppUtils;
import app.core.GameApp;
import c.g.a.a.shop.ShopCatalog;
import c.g.a.a.shop.ShopItem;
import app.effects2.DisposableGroup;
import c.g.a.a.b1.o.shop.PendingAction;
import app.assets.Assets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Iterator;

public class ShopItemList extends DisposableGroup
{
    public boolean firstBuy;
    
    public ShopItemList(final Group other, final float topY) {
        this.setTransform(false);
        ShopCatalog.ensureLoaded();
        // The preference defaults to false, so a missing preference takes the single catalog-order
        // pass.
        this.firstBuy = ShopCatalog.prefs.getBoolean("first.buy", false);
        float currentY = AppUtils.multiplyByOne(20.0f) + topY;
        final float spacing = AppUtils.multiplyByOne(2.0f);
        if (!this.firstBuy) {
            ShopCatalog.ensureLoaded();
            for (final ShopItem item : ShopCatalog.items) {
                if (!item.hidden) {
                    if (PendingAction.hasCallback()) {
                        final int offset = PendingAction.getCount();
                        final int priority = item.priority;
                        // Example: count 500, coins 300 and priority 100 give 500 > 400, so the
                        // item is skipped. At priority 200 the values are equal and the item is
                        // shown.
                        if (offset > Assets.getCoins() + priority) {
                            continue;
                        }
                    }
                    Actor item2;
                    if (item.bundle) {
                        item2 = new BundleCard(item);
                    }
                    else {
                        item2 = new CoinPackageCard(item);
                    }
                    item2.setX(other.getWidth() / 2.0f - item2.getWidth() / 2.0f);
                    item2.setY(currentY);
                    // Scale 0 hides the card until something scales it up. Its full unscaled
                    // height still advances currentY.
                    item2.setScale(0.0f);
                    this.addActor(item2);
                    currentY += item2.getHeight() + spacing;
                }
            }
        }
        else {
            // after the first purchase the coin packages come first, then the bundles in reverse order
            ShopCatalog.ensureLoaded();
            for (final ShopItem item : ShopCatalog.items) {
                if (!item.hidden) {
                    if (PendingAction.hasCallback()) {
                        final int offset = PendingAction.getCount();
                        final int priority = item.priority;
                        if (offset > Assets.getCoins() + priority) {
                            continue;
                        }
                    }
                    if (!item.bundle) {
                        Actor item2 = new CoinPackageCard(item);
                        item2.setX(other.getWidth() / 2.0f - item2.getWidth() / 2.0f);
                        item2.setY(currentY);
                        item2.setScale(0.0f);
                        this.addActor(item2);
                        currentY += item2.getHeight() + spacing;
                    }
                }
            }
            ShopCatalog.ensureLoaded();
            // descendingIterator walks the catalog from its last element back, which produces the
            // reversed bundle order.
            final Iterator<ShopItem> iterator = ShopCatalog.items.descendingIterator();
            while (iterator.hasNext()) {
                final ShopItem item = iterator.next();
                if (!item.hidden) {
                    if (PendingAction.hasCallback()) {
                        final int offset = PendingAction.getCount();
                        final int priority = item.priority;
                        if (offset > Assets.getCoins() + priority) {
                            continue;
                        }
                    }
                    if (item.bundle) {
                        Actor item2 = new BundleCard(item);
                        item2.setX(other.getWidth() / 2.0f - item2.getWidth() / 2.0f);
                        item2.setY(currentY);
                        item2.setScale(0.0f);
                        this.addActor(item2);
                        currentY += item2.getHeight() + spacing;
                    }
                }
            }
        }
        // Adds 28 units of extra height when the adaptive banner flag is on, otherwise 22. The
        // width copies the passed group.
        this.setHeight(currentY + (GameApp.getSettings().adaptiveBannerFlag ? 28.0f : 22.0f));
        this.setWidth(other.getWidth());
    }
    
    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        GroupedLabel.renderGroups(batch, "ShopItemComp");
    }
}

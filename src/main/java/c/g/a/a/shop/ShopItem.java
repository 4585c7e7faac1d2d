package c.g.a.a.shop;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.TreeMap;

/**
 * One product of the shop catalog. ShopCatalog fills the public fields after construction and
 * derives the display flags (bundle, featured, hidden, priority, consumable) once the list is built.
 */
public class ShopItem {
    /** Store sku, also the preference key of the cached price. */
    public String productId;
    /** Display price, without the currency. */
    public String price;
    public String currency;
    /** Coins granted. */
    public int amount;
    /** Booster id (for example "ARROW_ID") to the count granted. */
    public TreeMap<String, Integer> contents;
    /** Container region of the item; for bundles, the bundle art region. */
    public String layout;
    /** Text key of the bundle title. */
    public String titleKey;
    /** Text key and description key of the corner badge, or null for none. */
    public String badge;
    public String badgeLabel;
    /** Badge centre as fractions of the card width and height. */
    public float scale;
    public float baseY;
    public boolean hasRewards;
    public boolean enabled;
    /** Bought at most once: acknowledged rather than consumed. */
    public boolean oneTime;
    public boolean consumable;
    /** Not listed in the shop lists (items with their own popup). */
    public boolean hidden;
    /** Ordering and fit key of the shop lists: the coins the item grants. */
    public int priority;
    /** Shown as a bundle card rather than a coin package row. */
    public boolean bundle;
    public boolean featured;

    /** The marker argument is unused; callers pass null. */
    public ShopItem(DefaultConstructorMarker marker) {
    }
}

/*
 * Builds the shop's purchasable items once, on demand, and lets callers look them up by product
 * id. findItem and ensureLoaded both go through reload. reload creates the list only when it is
 * missing, or rebuilds the same list object in place when forced. Each item reads its price and
 * currency from preferences keyed by its product id, with "usd" defaults, and a final pass derives
 * display flags from the fields set on each item. The class lock serializes building, so
 * concurrent first calls still build one list.
 */
package c.g.a.a.shop;

import app.core.GameApp;

import com.badlogic.gdx.Preferences;

import java.util.LinkedList;
import java.util.TreeMap;

public class ShopCatalog {

	/**
	 * Filled from GameApp.getPreferences on the first build unless already set; it supplies
	 * prices, currencies and the beginner purchase flag.
	 */
	public static Preferences prefs;

	/**
	 * The fourteen product ids the catalog builds, in the same order as the builds below.
	 */
	public static final String[] productIds;

	/**
	 * Null until the first build; a forced rebuild clears and refills this same list, so a
	 * reference held elsewhere sees the new items.
	 */
	public static LinkedList<ShopItem> items;

	static {
		productIds = new String[] {
				"bundle.beginner",
				"bundle.jewels",
				"bundle.super",
				"bundle.mega",
				"bundle.giant",
				"bundle.champion",
				"coins.beginner",
				"coins.jewels",
				"coins.super",
				"coins.mega",
				"coins.giant",
				"coins.champion",
				"special.offer.beginner",
				"remove.ads" };
	}


	/**
	 * Scans in list order and returns the first item with an equal id, or null if none matches.
	 * For example, "bundle.beginner" gives null once the beginner sale is marked purchased, and a
	 * null id never matches.
	 */
	public static ShopItem findItem(final String productId) {
		ensureLoaded();
		for( final ShopItem item : items ) {
			if( item.productId.equals( productId ) )
				return item;
		}
		return null;
	}

	/**
	 * Builds only when nothing is loaded yet; it holds the class lock, which reload takes again,
	 * and Java allows that.
	 */
	public static synchronized void ensureLoaded() {
		reload( false );
	}

	/**
	 * With override false this does nothing after the first build; with true it rebuilds every
	 * item, picking up changed prices or a changed purchase flag.
	 */
	public static synchronized void reload( final boolean override ) {
		// items being null covers the first call, while override alone forces a rebuild.
		if (items == null || override) {
			if (items == null)
				items = new LinkedList<>();
			else
				items.clear();

			if( prefs == null )
				prefs = GameApp.getPreferences();

			// Items are prepended, so the list ends up in reverse order of creation,
			// with the special offer and ad removal placed first.
			ShopItem shopItem;
			// Each item starts from the same container layout and an empty contents map before its
			// own settings are applied.
			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			// Coins granted; the final pass copies this into priority and treats zero as hidden.
			shopItem.amount = 200;
			shopItem.productId = "bundle.beginner";
			shopItem.enabled = true;
			shopItem.layout = "beginner_bundle";
			shopItem.titleKey = "shop_bundle_beginner_title";
			shopItem.hasRewards = true;
			// Booster counts for each bundle; the seven boosters scale 1, 1, 3, 6, 12 and 25 from
			// beginner to champion.
			shopItem.contents.put( "ARROW_ID", 1 );
			shopItem.contents.put( "DYNAMITE_ID", 1 );
			shopItem.contents.put( "HAMMER_ID", 1 );
			shopItem.contents.put( "HYPER_ID", 1 );
			shopItem.contents.put( "LIGHTENING_ID", 1 );
			shopItem.contents.put( "SHUFFLE_ID", 1 );
			shopItem.contents.put( "ROCKET_ID", 1 );
			shopItem.badge = "shop_sale";
			shopItem.scale = 0.92f;
			shopItem.baseY = 0.8f;
			shopItem.badgeLabel = "shop_sale";
			// Uses the stored price if present, else "1.99". The currency key is the id plus
			// "_currency", so a fresh install shows 1.99 usd.
			shopItem.price = prefs.getString( "bundle.beginner", "1.99" );
			shopItem.currency = prefs.getString( "bundle.beginner_currency", "usd" );
			// the beginner bundle is only offered until it has been bought
			if (!prefs.getBoolean( "beginner.sale.purchased" ))
				items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 500;
			shopItem.productId = "bundle.jewels";
			shopItem.enabled = true;
			shopItem.layout = "jewel_bundle";
			shopItem.titleKey = "shop_bundle_jewels_title";
			shopItem.hasRewards = true;
			shopItem.contents.put( "ARROW_ID", 1 );
			shopItem.contents.put( "DYNAMITE_ID", 1 );
			shopItem.contents.put( "HAMMER_ID", 1 );
			shopItem.contents.put( "HYPER_ID", 1 );
			shopItem.contents.put( "LIGHTENING_ID", 1 );
			shopItem.contents.put( "SHUFFLE_ID", 1 );
			shopItem.contents.put( "ROCKET_ID", 1 );
			shopItem.price = prefs.getString( "bundle.jewels", "6.99" );
			shopItem.currency = prefs.getString( "bundle.jewels_currency", "usd" );
			// Prepended, so this bundle now sits ahead of the beginner bundle when that one was
			// added.
			items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 1000;
			shopItem.productId = "bundle.super";
			shopItem.enabled = true;
			shopItem.layout = "super_bundle";
			shopItem.titleKey = "shop_bundle_super_title";
			shopItem.hasRewards = true;
			shopItem.contents.put( "ARROW_ID", 3 );
			shopItem.contents.put( "DYNAMITE_ID", 3 );
			shopItem.contents.put( "HAMMER_ID", 3 );
			shopItem.contents.put( "HYPER_ID", 3 );
			shopItem.contents.put( "LIGHTENING_ID", 3 );
			shopItem.contents.put( "SHUFFLE_ID", 3 );
			shopItem.contents.put( "ROCKET_ID", 3 );
			// Badge, scale and baseY are set only on the beginner, super and champion bundles; the
			// others keep whatever ShopItem gives them.
			shopItem.badge = "shop_most_popular";
			shopItem.scale = 0.92f;
			shopItem.baseY = 0.8f;
			shopItem.badgeLabel = "shop_most_popular";
			shopItem.price = prefs.getString( "bundle.super", "12.99" );
			shopItem.currency = prefs.getString( "bundle.super_currency", "usd" );
			items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 2000;
			shopItem.productId = "bundle.mega";
			shopItem.enabled = true;
			shopItem.layout = "mega_bundle";
			shopItem.titleKey = "shop_bundle_mega_title";
			shopItem.hasRewards = true;
			shopItem.contents.put( "ARROW_ID", 6 );
			shopItem.contents.put( "DYNAMITE_ID", 6 );
			shopItem.contents.put( "HAMMER_ID", 6 );
			shopItem.contents.put( "HYPER_ID", 6 );
			shopItem.contents.put( "LIGHTENING_ID", 6 );
			shopItem.contents.put( "SHUFFLE_ID", 6 );
			shopItem.contents.put( "ROCKET_ID", 6 );
			shopItem.price = prefs.getString( "bundle.mega", "24.99" );
			shopItem.currency = prefs.getString( "bundle.mega_currency", "usd" );
			items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 4000;
			shopItem.productId = "bundle.giant";
			shopItem.enabled = true;
			shopItem.layout = "giant_bundle";
			shopItem.titleKey = "shop_bundle_giant_title";
			shopItem.hasRewards = true;
			shopItem.contents.put( "ARROW_ID", 12 );
			shopItem.contents.put( "DYNAMITE_ID", 12 );
			shopItem.contents.put( "HAMMER_ID", 12 );
			shopItem.contents.put( "HYPER_ID", 12 );
			shopItem.contents.put( "LIGHTENING_ID", 12 );
			shopItem.contents.put( "SHUFFLE_ID", 12 );
			shopItem.contents.put( "ROCKET_ID", 12 );
			shopItem.price = prefs.getString( "bundle.giant", "49.99" );
			shopItem.currency = prefs.getString( "bundle.giant_currency", "usd" );
			items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 8000;
			shopItem.productId = "bundle.champion";
			shopItem.enabled = true;
			shopItem.layout = "champion_bundle";
			shopItem.titleKey = "shop_bundle_champion_title";
			shopItem.hasRewards = true;
			shopItem.contents.put( "ARROW_ID", 25 );
			shopItem.contents.put( "DYNAMITE_ID", 25 );
			shopItem.contents.put( "HAMMER_ID", 25 );
			shopItem.contents.put( "HYPER_ID", 25 );
			shopItem.contents.put( "LIGHTENING_ID", 25 );
			shopItem.contents.put( "SHUFFLE_ID", 25 );
			shopItem.contents.put( "ROCKET_ID", 25 );
			shopItem.badge = "shop_best_value";
			shopItem.scale = 0.92f;
			shopItem.baseY = 0.8f;
			shopItem.badgeLabel = "shop_best_value";
			shopItem.price = prefs.getString( "bundle.champion", "99.99" );
			shopItem.currency = prefs.getString( "bundle.champion_currency", "usd" );
			items.add( 0, shopItem );

			// Coin packs set no titleKey and no contents, so the final pass marks them as neither
			// bundle nor featured.
			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 150;
			shopItem.productId = "coins.beginner";
			shopItem.enabled = true;
			shopItem.price = prefs.getString( "coins.beginner", "1.99" );
			shopItem.currency = prefs.getString( "coins.beginner_currency", "usd" );
			items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 500;
			shopItem.productId = "coins.jewels";
			shopItem.enabled = true;
			shopItem.price = prefs.getString( "coins.jewels", "4.99" );
			shopItem.currency = prefs.getString( "coins.jewels_currency", "usd" );
			items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 1000;
			shopItem.productId = "coins.super";
			shopItem.enabled = true;
			shopItem.price = prefs.getString( "coins.super", "9.99" );
			shopItem.currency = prefs.getString( "coins.super_currency", "usd" );
			items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 2000;
			shopItem.productId = "coins.mega";
			shopItem.enabled = true;
			shopItem.price = prefs.getString( "coins.mega", "19.99" );
			shopItem.currency = prefs.getString( "coins.mega_currency", "usd" );
			items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 4000;
			shopItem.productId = "coins.giant";
			shopItem.enabled = true;
			shopItem.price = prefs.getString( "coins.giant", "39.99" );
			shopItem.currency = prefs.getString( "coins.giant_currency", "usd" );
			items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 8000;
			shopItem.productId = "coins.champion";
			shopItem.enabled = true;
			shopItem.price = prefs.getString( "coins.champion", "79.99" );
			shopItem.currency = prefs.getString( "coins.champion_currency", "usd" );
			items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.amount = 750;
			shopItem.productId = "special.offer.beginner";
			shopItem.enabled = true;
			// One-time items come out non-consumable in the final pass.
			shopItem.oneTime = true;
			// TreeMap keeps its keys sorted, so DYNAMITE_ID comes before LIGHTENING_ID whatever
			// the order of insertion.
			shopItem.contents.put( "DYNAMITE_ID", 3 );
			shopItem.hasRewards = true;
			shopItem.contents.put( "LIGHTENING_ID", 3 );
			shopItem.hasRewards = true;
			shopItem.price = prefs.getString( "special.offer.beginner", "1.99" );
			shopItem.currency = prefs.getString( "special.offer.beginner_currency", "usd" );
			// As the last prepend, the special offer ends up at index 0.
			items.add( 0, shopItem );

			shopItem = new ShopItem( null );
			shopItem.layout = "shop_item_cont";
			shopItem.contents = new TreeMap<>();
			shopItem.productId = "remove.ads";
			shopItem.enabled = true;
			shopItem.oneTime = true;
			shopItem.price = prefs.getString( "remove.ads", "0.99" );
			shopItem.currency = prefs.getString( "remove.ads_currency", "usd" );
			// Index 1 puts ad removal right after the special offer. The finished list runs:
			// special offer, ad removal, coin packs from champion down, then bundles from champion
			// down, with beginner last if it is still offered.
			items.add( 1, shopItem );

			// Display flags: bundles carry a title, items without coins have their own popup, and
			// the lists order and fit items by the coins they grant.
			for( final ShopItem item : items ) {
				// For bundle.champion, a set titleKey makes bundle and featured true, and amount
				// 8000 gives priority 8000 with hidden false.
				item.bundle = item.titleKey != null;
				item.featured = item.bundle;
				item.hidden = item.amount == 0;
				item.priority = item.amount;
				item.consumable = !item.oneTime;
			}
		}

	}

}

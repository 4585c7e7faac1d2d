/*
 * Shared Runnable that loads the shop catalog, stores a true beginner-sale-purchased flag in its
 * preferences and flushes it, then reloads the catalog with true.
 */
package app.core;

import c.g.a.a.shop.ShopCatalog;

public final class BeginnerSalePurchasedTask implements Runnable {
    public static final BeginnerSalePurchasedTask INSTANCE = new BeginnerSalePurchasedTask();

    @Override
    public final void run() {
        ShopCatalog.ensureLoaded();
        ShopCatalog.prefs.putBoolean("beginner.sale.purchased", true).flush();
        ShopCatalog.reload(true);
    }
}

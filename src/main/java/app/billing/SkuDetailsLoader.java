/*
 * Runs on the UI thread when BillingManager.disconnect() is called. It persists fresh details if
 * allowed, restores details saved under "<id>_SKU_DETAILS" when none have arrived yet, then
 * registers the price and purchase observers.
 */
package app.billing;

import app.core.GameApp;
import c.g.a.a.shop.ShopCatalog;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

final public class SkuDetailsLoader implements Runnable {
    final public BillingManager manager;

    public SkuDetailsLoader(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.persistSkuDetails();
        synchronized (manager.skuDetails) {
            // fall back to the details cached in the preferences
            if (!manager.skuDetailsLoaded && manager.setupDone && manager.skuDetails.isEmpty()) {
                for (final String productId : ShopCatalog.productIds) {
                    try {
                        String json = GameApp.getPreferences().getString(productId + "_SKU_DETAILS", null);
                        if (json != null) {
                            SkuDetails d = new SkuDetails(json);
                            manager.skuDetails.put(productId, d);
                        }
                    } catch (Exception e) {
                        // If SkuDetails cannot parse a stored string, the error is reported and
                        // that product is skipped; the others still load.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }
        // LiveData gives its latest value to a new observer, so details or purchases posted
        // earlier are still handled.
        manager.service.skuDetailsLiveData.observeForever(SkuPriceUpdater.instance);
        manager.service.purchasesLiveData.observeForever(new PurchaseVerifier(manager));
    }
}

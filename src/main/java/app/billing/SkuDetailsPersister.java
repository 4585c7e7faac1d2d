/*
 * Saves each product's original details JSON to the game preferences under "<id>_SKU_DETAILS", the
 * key SkuDetailsLoader reads back.
 */
package app.billing;

import app.core.GameApp;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

final public class SkuDetailsPersister implements Runnable {
    final public BillingManager manager;

    public SkuDetailsPersister(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.skuDetails) {
            if (!manager.skuDetailsLoaded || !manager.setupDone || manager.skuDetailsPersisted)
                return;

            // The flags are checked again under the lock, because they may change between posting
            // and running; setting persisted first makes any second queued persister return.
            manager.skuDetailsPersisted = true;
            for (Map.Entry<String, SkuDetails> entry : manager.skuDetails.entrySet()) {
                GameApp.getPreferences().putString(entry.getKey() + "_SKU_DETAILS",
                        entry.getValue().getOriginalJson());
            }
            GameApp.getPreferences().flush();
        }
    }
}

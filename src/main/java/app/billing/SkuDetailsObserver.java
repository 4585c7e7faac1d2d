/*
 * Merges each non-empty details map from BillingService into BillingManager.skuDetails under its
 * lock, marks the details as loaded and not yet persisted, then asks the manager to persist them.
 */
package app.billing;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

final public class SkuDetailsObserver implements Observer<Map<String, SkuDetails>> {
    final public BillingManager manager;

    public SkuDetailsObserver(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChanged(@Nullable final Map<String, SkuDetails> skuDetailsMap) {
        // Empty maps, such as the one posted for a null list, change nothing.
        if (skuDetailsMap.size() != 0) {
            synchronized (manager.skuDetails) {
                manager.skuDetailsLoaded = true;
                manager.skuDetailsPersisted = false;
                manager.skuDetails.putAll(skuDetailsMap);
            }
            manager.persistSkuDetails();
        }
    }
}

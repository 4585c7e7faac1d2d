/*
 * Queries owned in-app purchases from the billing client and passes the list to
 * BillingService.processPurchases; a missing result and a missing list both end as
 * processPurchases(null), which posts nothing.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

final public class PurchaseQueryTask implements Runnable {
    final public BillingService service;

    public PurchaseQueryTask(BillingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.d("BillingLifecycle", "queryPurchases: INAPP");
        // This call runs on the thread started by onBillingSetupFinished, not on the thread that
        // received the setup result.
        Purchase.PurchasesResult result = service.billingClient.queryPurchases(BillingClient.SkuType.INAPP);

        if (result == null) {
            Log.i("BillingLifecycle", "queryPurchases: null purchase result");
            service.processPurchases(null);
        } else {
            if (result.getPurchasesList() == null) {
                Log.i("BillingLifecycle", "queryPurchases: null purchase list");
                service.processPurchases(null);
            } else {
                service.processPurchases(result.getPurchasesList());
            }
        }
    }
}

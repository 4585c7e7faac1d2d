/*
 * Implements the game's purchase service on top of BillingService. It keeps a map of product
 * details fed by SkuDetailsObserver, starts the billing flow for a product, and reports failures
 * straight to the caller's PurchaseListener. A successful purchase comes back later through
 * BillingService.purchasesLiveData, PurchaseVerifier and PurchaseSuccessNotifier, which reads the
 * callback stored here. persistSkuDetails does nothing until disconnect() has set setupDone.
 */
package app.billing;

import android.util.Log;

import app.purchase.PurchaseListener;
import app.purchase.PurchaseResult;
import app.purchase.PurchaseService;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.zentafen.three.game.AndroidLauncher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BillingManager implements PurchaseService {

    /**
     * These three flags are read and written while holding the skuDetails lock; persisting needs
     * loaded true, setupDone true and persisted false.
     */
    public boolean skuDetailsPersisted;
    public boolean setupDone;
    public AndroidLauncher activity;
    public HashMap<String, SkuDetails> skuDetails;
    public boolean skuDetailsLoaded;
    public BillingService service;
    public PurchaseListener callback;

    public BillingManager(AndroidLauncher activity, BillingService service) {
        this.activity = activity;
        Set<String> tokensToBeConsumed = new HashSet<>();
        skuDetails = new HashMap<>();
        this.service = service;
        // From here on, every non-empty details map that BillingService posts is merged into
        // skuDetails.
        service.skuDetailsLiveData.observeForever(new SkuDetailsObserver(this));
    }

    @Override
    public void connect() {
        // Clearing the callback drops any listener left over from an earlier purchase attempt.
        callback = null;
    }

    @Override
    public void purchase(String product, PurchaseListener callback) {
        this.callback = callback;
        // If the activity is inactive, the attempt ends at once with the not-initialized result,
        // before the billing client is touched.
        if (!activity.active) {
            activity.runOnUiThread(new ToastShower(this,"Please connect to the internet"));
            if (this.callback != null) {
                this.callback.onPurchaseCancelled(
                        new PurchaseResult(-696696696, "PURCHASE_SERVICE_NOT_INITIALIZED"),
                        null);
            }
            return;
        }
        boolean ready = service.billingClient.isReady();
        if (ready) {
            service.connectionState = 1;
        }
        if (ready) {
            // With no product details yet, the attempt is cancelled and a new query starts, so a
            // retry after the response arrives can go ahead.
            if (skuDetails.isEmpty()) {
                activity.runOnUiThread(new ToastShower(this, "Initializing, please try again later"));
                service.querySkuDetails();
                if (this.callback != null)
                    this.callback.onPurchaseCancelled(
                            new PurchaseResult(-99889988, "No SkuDetails available"),
                            null);
            } else {
                SkuDetails skad = skuDetails.get(product);

                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skad).build();
                AndroidApplication application = service.application;
                Log.i("BillingLifecycle", "launchBillingFlow: sku: " + purchaseParams.getSku()
                        + ", oldSku: " + purchaseParams.getOldSku());
                if (!service.billingClient.isReady()) {
                    Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready");
                }
                // Handing the callback to the service lets onPurchasesUpdated report a cancelled
                // or failed flow to the same listener.
                service.callback = this.callback;
                BillingResult result = service.billingClient.launchBillingFlow(application, purchaseParams);
                int responseCode = result.getResponseCode();
                String debugMessage = result.getDebugMessage();
                Log.d("BillingLifecycle", "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
                PurchaseResult purchaseResult = new PurchaseResult(responseCode, debugMessage);
                // Only a launch error is reported here; after an OK launch, the result waits for
                // the purchase update.
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    if (this.callback != null)
                        this.callback.onPurchaseCancelled(purchaseResult, null);
                }
            }
        } else {

            activity.runOnUiThread(new ToastShower(this, "Billing is not connected"));
            if (this.callback != null)
                this.callback.onPurchaseCancelled(
                        new PurchaseResult(-696696696,
                                "PURCHASE_SERVICE_NOT_INITIALIZED"), null);
        }
    }

    @Override
    public void disconnect() {
        setupDone = true;
        // The loader runs on the UI thread; it persists or restores details and then registers the
        // price and purchase observers.
        activity.runOnUiThread(new SkuDetailsLoader(this));
    }

    /**
     * Posts SkuDetailsPersister to the game thread only when details are loaded, setup is done and
     * nothing is persisted yet; the persister checks the same flags again, because they can change
     * before it runs.
     */
    public final void persistSkuDetails() {
        synchronized (skuDetails) {
            if (!skuDetailsLoaded || !setupDone || skuDetailsPersisted)
                return;
            Gdx.app.postRunnable(new SkuDetailsPersister(this));
        }
    }


}

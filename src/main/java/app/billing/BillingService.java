/*
 * Owns the Play BillingClient connection and turns its callbacks into LiveData. Product details go
 * to skuDetailsLiveData, keyed by product id; purchases go to purchasesLiveData, which
 * PurchaseVerifier observes. connect() starts setup. A successful setup queries details for every
 * ShopCatalog product and queries owned purchases on a new thread, while a lost connection
 * schedules a delayed reconnect. billingClient must be assigned before connect() runs, because the
 * constructor leaves it unset.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import c.g.a.a.shop.ShopCatalog;
import app.purchase.PurchaseListener;
import app.purchase.PurchaseResult;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingService implements PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    /**
     * Counts reconnects scheduled since the last successful setup and sets the growing retry
     * delay.
     */
    public int retryCount = 0;
    /**
     * 0 means idle, 1 connected and 2 connecting; connect() returns early at 2 or above, and
     * onBillingServiceDisconnected skips the retry at 3.
     */
    public int connectionState = 0;

    public MutableLiveData<Map<String, SkuDetails>> skuDetailsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Purchase>> purchasesLiveData = new MutableLiveData<>();
    public AndroidApplication application;
    public BillingClient billingClient;
    /**
     * The listener of the purchase flow in progress, set by BillingManager.purchase;
     * onPurchasesUpdated uses it only on the cancel and failure paths.
     */
    public PurchaseListener callback;

    public BillingService(AndroidApplication application) {
        this.application = application;
    }

    /**
     * Skips the start while a connection is in progress or already ready; otherwise it sets state
     * 2, and the setup result arrives in onBillingSetupFinished.
     */
    public void connect() {
        // a connection attempt is already in progress
        if (connectionState >= 2)
            return;
        // already connected
        if (billingClient.isReady())
            return;
        Log.d("BillingLifecycle", "BillingClient: Start connection...");
        connectionState = 2;
        billingClient.startConnection(this);
    }

    /**
     * Publishes the purchases and logs their acknowledgement status.
     *
     * @param purchases List of purchases.
     */
    public final void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            Log.d("BillingLifecycle", "processPurchases: " + purchases.size() + " purchase(s)");
        } else {
            Log.d("BillingLifecycle", "processPurchases: with no purchases");
            return;
        }
        // This method never posts null. postValue hands the list to the main thread, where
        // PurchaseVerifier grants, consumes or acknowledges each purchase.
        purchasesLiveData.postValue(purchases);
        // count the purchases that are acknowledged and not acknowledged
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        Log.d("BillingLifecycle", "logAcknowledgementStatus: acknowledged=" + ack_yes +
                " unacknowledged=" + ack_no);
    }

    /**
     * Queries the {@link SkuDetails} of all products of the shop catalog.
     */
    public void querySkuDetails() {
        Log.d("BillingLifecycle", "querySkuDetails");

        // Every id in ShopCatalog.productIds is requested as an in-app product; the answer arrives
        // in onSkuDetailsResponse.
        List<String> skus = Arrays.asList(ShopCatalog.productIds);

        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(skus).build();
        Log.i("BillingLifecycle", "querySkuDetailsAsync");
        billingClient.querySkuDetailsAsync(skuDetailsParams, this);
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d("BillingLifecycle", "onBillingServiceDisconnected");
        // Any state other than 3 counts as an unexpected drop: the state goes back to idle and a
        // reconnect is scheduled on the application's handler.
        if (connectionState != 3) {
            connectionState = 0;
            // retry the connection after retryCount squared seconds: 0, 1, 4, 9 ...
            application.getHandler().postDelayed(this::connect, 1000L * retryCount * retryCount++);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        int responseCode = result.getResponseCode();
        String debugMessage = result.getDebugMessage();
        Log.d("BillingLifecycle", "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // The state is reset first so that a failed setup leaves the service idle and a later
        // connect() can start again.
        connectionState = 0;
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready. You can query purchases here.
            connectionState = 1;
            // Resetting the count makes the next drop reconnect with a zero-second delay.
            retryCount=0;
            querySkuDetails();
            if (!billingClient.isReady()) {
                Log.e("BillingLifecycle", "queryPurchases: BillingClient is not ready");
            }
            // The purchase query runs on its own thread and feeds processPurchases, so owned but
            // unhandled purchases are picked up after every successful setup.
            new Thread(new PurchaseQueryTask(this)).start();
        }
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     *
     * @param billingResult Result of the purchase
     * @param purchases     List of updated purchases if present
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult == null) {
            Log.wtf("BillingLifecycle", "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingLifecycle", "onPurchasesUpdated: " + responseCode + " " + debugMessage);
        // OK and ITEM_ALREADY_OWNED leave the switch and go on to process the purchase list;
        // USER_CANCELED reports a failure; every other code reports a cancellation.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("BillingLifecycle", "onPurchasesUpdated: User canceled the purchase");
                if (callback != null)
                    callback.onPurchaseFailed(new PurchaseResult(responseCode, debugMessage), null);
                return;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i("BillingLifecycle", "onPurchasesUpdated: The user already owns this item");
                break;
            // There is no break here: after logging, DEVELOPER_ERROR falls through to the default
            // branch and reports a cancellation.
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e("BillingLifecycle", "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
            default:
                if (callback != null)
                    callback.onPurchaseCancelled(new PurchaseResult(responseCode, debugMessage), null);
                return;
        }
        // Both branches pass the list on; for a null list, processPurchases only logs.
        if (purchases == null) {
            Log.d("BillingLifecycle", "onPurchasesUpdated: null purchase list");
            processPurchases(null);
        } else {
            processPurchases(purchases);
        }
    }

    /**
     * SkuDetails query response handler.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult == null) {
            Log.wtf("BillingLifecycle", "onSkuDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Log.i("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // An OK response with no list still posts an empty map; SkuDetailsObserver ignores
                // empty maps, and SkuPriceUpdater finds nothing to update.
                if (skuDetailsList == null) {
                    Log.w("BillingLifecycle", "onSkuDetailsResponse: null SkuDetails list");
                    skuDetailsLiveData.postValue(Collections.<String, SkuDetails>emptyMap());
                } else {
                    // Details are re-keyed by product id; if an id repeats, the last entry in the
                    // list wins.
                    Map<String, SkuDetails> newSkuDetailsList = new HashMap<>();
                    for (SkuDetails s : skuDetailsList) {
                        newSkuDetailsList.put(s.getSku(), s);
                    }
                    skuDetailsLiveData.postValue(newSkuDetailsList);
                    Log.i("BillingLifecycle", "onSkuDetailsResponse: count " + newSkuDetailsList.size());
                }
                break;
            // Error codes are only logged; nothing is posted, so BillingManager keeps whatever
            // details it already holds.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                Log.e("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // these response codes are not expected.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            default:
                Log.wtf("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
        }
    }

}

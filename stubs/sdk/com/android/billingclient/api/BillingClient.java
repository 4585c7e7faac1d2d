// Stand-in for Google Play Billing's BillingClient (no Play Store here): it connects at once,
// knows no product details, finds nothing owned and ends every purchase as not paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;

/**
 * The connection is only the ready flag, set by a callback that startConnection posts to the main
 * looper, where every listener answer is posted too.
 */
public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without the checks for a listener and for pending purchases that make Play
         * Billing's build() throw.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static final String TAG = "BillingClient";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "stand-in connected"));
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** No product is known to this stand-in, so the answer is OK with an empty list. */
    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        Log.d(TAG, "querySkuDetailsAsync " + params.getType() + " " + params.getSkusList());
        main.post(() -> responseListener.onSkuDetailsResponse(
                result(BillingResponseCode.OK, "no product details"), Collections.<SkuDetails>emptyList()));
    }

    /** Nothing is ever owned; without a connection there is no list. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(ready ? Collections.<Purchase>emptyList() : null);
    }

    /** The flow "opens" and the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready)
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        if (params.getSku() == null)
            return result(BillingResponseCode.DEVELOPER_ERROR, "no SkuDetails given");
        Log.d(TAG, "launchBillingFlow " + params.getSku() + ": not paid");
        main.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "not paid"), null));
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Answers ITEM_NOT_OWNED even when not connected, where Play Billing gives
     * SERVICE_DISCONNECTED.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        main.post(() -> responseListener.onConsumeResponse(
                new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "nothing owned"), params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(
                new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "nothing owned")));
    }

    /**
     * Turns any code into SERVICE_DISCONNECTED while not connected; for a posted answer, the flag
     * is read when the callback runs.
     */
    private BillingResult result(int code, String message) {
        return ready ? new BillingResult(code, message)
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }
}

/*
 * Records a successful acknowledgement of one purchase token by setting that token to true in the
 * "consumed_token_prefs" preferences, which stops PurchaseVerifier from handling the token again.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.badlogic.gdx.Gdx;

public class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

    /**
     * The token this listener was built for; the acknowledge callback does not pass one back, so
     * it is kept here.
     */
    final public String purchaseToken;

    public AcknowledgeListener(BillingService service, String purchaseToken) {
        this.purchaseToken=purchaseToken;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        int responseCode = result.getResponseCode();
        String debugMessage = result.getDebugMessage();
        Log.d("BillingLifecycle", "acknowledgePurchase: " + responseCode + " " + debugMessage);
        if (responseCode==BillingClient.BillingResponseCode.OK) {
            Gdx.app.getPreferences("consumed_token_prefs").putBoolean(purchaseToken, true).flush();
        }
    }
}

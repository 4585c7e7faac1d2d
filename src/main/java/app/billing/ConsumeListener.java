/*
 * Marks a purchase token true in "consumed_token_prefs" once Play reports the consume as OK, so
 * PurchaseVerifier does not consume it again.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.badlogic.gdx.Gdx;

final public class ConsumeListener implements ConsumeResponseListener {

    /**
     * One shared instance serves every consume, since each callback brings its own token and the
     * listener keeps no state.
     */
    final static public ConsumeListener instance = new ConsumeListener();

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        int responseCode = result.getResponseCode();
        String debugMessage = result.getDebugMessage();
        Log.d("BillingLifecycle", "acknowledgePurchase: " + responseCode + " " + debugMessage);
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Gdx.app.getPreferences("consumed_token_prefs").putBoolean(purchaseToken, true).flush();
        }

    }
}

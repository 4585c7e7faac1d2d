/*
 * Handles each purchase list that BillingService posts: purchases whose signature fails the check
 * are skipped, and purchased items found in ShopCatalog are granted, then consumed or
 * acknowledged. The "consumed_token_prefs" preferences hold the state of each purchase token: no
 * entry means never granted, false means granted but not finished, and true means consumed or
 * acknowledged. ConsumeListener and AcknowledgeListener write true once Play confirms.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import c.g.a.a.shop.ShopCatalog;
import c.g.a.a.shop.ShopItem;
import app.game.runnables.AppUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.util.List;

final public class PurchaseVerifier implements Observer<List<Purchase>> {
    final public BillingManager manager;


    public PurchaseVerifier(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChanged(@Nullable final List<Purchase> list) {
        for (Purchase purchase : list) {
            String originalJson = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            boolean valid;
            // If reading or checking the signature fails, the purchase counts as invalid and is
            // skipped without a grant.
            try {
                valid = AppUtils.verifySignature("YOUR_BASE64_ENCODED_PUBLIC_KEY", originalJson, signature);
            } catch (IOException e) {
                Log.e("BillingLifecycle", "Got an exception trying to validate a purchase: " + e);
                valid = false;
            }
            if (!valid) {
                Log.i("AndroidBillingService", "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
                continue;
            }
            // Pending and other states are left alone until a later list shows the purchase as
            // purchased.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                ShopItem product = ShopCatalog.findItem(purchase.getSku());
                if (product != null) {
                    String purchaseToken = purchase.getPurchaseToken();
                    // a token never seen before grants the product
                    if (!Gdx.app.getPreferences("consumed_token_prefs").contains(purchaseToken)) {
                        Gdx.app.postRunnable(new PurchaseSuccessNotifier(manager, product));
                    }
                    // the token is marked true once consumed or acknowledged
                    if (!Gdx.app.getPreferences("consumed_token_prefs").getBoolean(purchaseToken, false)) {
                        Gdx.app.getPreferences("consumed_token_prefs").putBoolean(purchaseToken, false).flush();
                        // Consumable products are consumed so they can be bought again; other
                        // products are acknowledged.
                        if (product.consumable) {
                            BillingService service = manager.service;
                            Log.d("BillingLifecycle", "consumePurchase");
                            ConsumeParams params = ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken()).build();
                            service.billingClient.consumeAsync(params, ConsumeListener.instance);
                            continue;
                        }
                        BillingService service = manager.service;
                        Log.d("BillingLifecycle", "acknowledgePurchase");
                        String tokenToAcknowledge = purchase.getPurchaseToken();
                        // An already-acknowledged purchase needs no call and is marked finished
                        // directly.
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(tokenToAcknowledge).build();
                            service.billingClient.acknowledgePurchase(params,
                                    new AcknowledgeListener(service, tokenToAcknowledge));
                            continue;
                        }
                        Gdx.app.getPreferences("consumed_token_prefs").putBoolean(tokenToAcknowledge, true).flush();
                    }
                }
            }
        }
    }
}

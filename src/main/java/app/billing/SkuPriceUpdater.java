/*
 * Turns each product's price in micros into a decimal string and stores it, with the currency
 * code, both in ShopCatalog.prefs and on the matching ShopItem.
 */
package app.billing;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import c.g.a.a.shop.ShopCatalog;
import c.g.a.a.shop.ShopItem;

import com.android.billingclient.api.SkuDetails;

import java.util.Locale;
import java.util.Map;

final public class SkuPriceUpdater implements Observer<Map<String, SkuDetails>> {

    final static public SkuPriceUpdater instance=new SkuPriceUpdater();

    @Override
    public void onChanged(@Nullable final Map<String, SkuDetails> skuDetailsMap) {
        for (final SkuDetails skuDetails : skuDetailsMap.values() ) {
            long m = skuDetails.getPriceAmountMicros();
            // For 1990000 micros, the whole part is 1 and the fraction 990000, padded to "990000"
            // and stripped to "99", giving "1.99"; 5000000 gives "5". Padding to six digits keeps
            // leading zeros, so 500 micros gives "0.0005".
            long intPart = m / 1000000;
            long fractPart = m % 1000000;
            String s;
            if (fractPart != 0) {
                s = intPart + ".";
                s += String.format(Locale.ROOT, "%06d", fractPart).replaceAll("0*$", ""); //Cut of trailing zeroes
            } else s = intPart + "";

            String sku = skuDetails.getSku();
            String currency = skuDetails.getPriceCurrencyCode();
            // Holds the ShopCatalog.class lock while the catalog is loaded, searched and changed;
            // only the first item with the matching id is updated.
            synchronized (ShopCatalog.class) {
                ShopCatalog.ensureLoaded();
                for (ShopItem item : ShopCatalog.items) {
                    if (item.productId.equals(sku)) {
                        ShopCatalog.prefs.putString(sku, s).flush();
                        ShopCatalog.prefs.putString(sku + "_currency", currency).flush();
                        item.price = s;
                        item.currency = currency;
                        break;
                    }
                }
            }
        }
    }
}

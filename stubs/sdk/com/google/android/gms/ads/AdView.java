// Stand-in for Google Mobile Ads' banner AdView: an empty view that "loads" at once, reporting
// loaded and a paid impression of 0 USD on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean loading;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size and unit id are dropped, so loadAd works without them; the Google AdView throws
     * IllegalStateException if they are unset before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        main.post(() -> {
            loading = false;
            if (destroyed)
                return;
            responseInfo = new ResponseInfo(AdView.class.getName());
            if (adListener != null)
                adListener.onAdLoaded();
            if (paidListener != null)
                paidListener.onPaidEvent(new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 0));
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void destroy() {
        destroyed = true;
    }
}

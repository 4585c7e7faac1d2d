package app.game;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase Analytics for the platform side: ad events and events that carry a money value.
 */
public class Analytics {
    public static Analytics instance;
    public FirebaseAnalytics firebase;

    public Analytics(Activity activity) {
        firebase = FirebaseAnalytics.getInstance(activity);
    }

    public static Analytics getInstance() {
        return instance;
    }

    public static Analytics getInstance2() {
        return instance;
    }

    /** A null bundle sends the event without parameters. */
    public void logAdEvent(String name, Bundle params) {
        firebase.logEvent(name, params != null ? params : new Bundle());
    }

    /** Adds the value and its currency to the parameters, as Firebase expects for revenue. */
    public void logEventWithValue(String name, Bundle params, double value, String currency) {
        Bundle bundle = params != null ? params : new Bundle();
        bundle.putDouble("value", value);
        bundle.putString("currency", currency);
        firebase.logEvent(name, bundle);
    }
}

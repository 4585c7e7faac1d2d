/*
 * Implements the analytics tracker by wrapping each call in a small Runnable posted to the
 * launcher's UI thread, so this class's Firebase and Crashlytics work runs there. Event tasks call
 * back into buildBundle to turn the game's Bundle2 into an Android Bundle before logging. Batched
 * calls post a task that in turn posts one task per event or per property.
 */
package app.core;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;
import support.Bundle2;

public class NativeCallbackBridge implements AnalyticsHub.AnalyticsTracker {
    public AndroidLauncher launcher;

    public NativeCallbackBridge(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void logEvents(Bundle2... values) {
        launcher.runOnUiThread(new LogEventsArrayTask(this, values));
    }

    @Override
    public void logNamedEvent(final Bundle2 value) {
        // Logs straight to Firebase Analytics, unlike logLtvEvent, which goes through
        // Analytics.logAdEvent.
        launcher.runOnUiThread(new SendAnalyticsEventDirectTask(this, value));
    }

    @Override
    public void setUserId(final String userId) {
        launcher.runOnUiThread(new SetUserIdTask(userId));
    }

    @Override
    public void logLtvEvent(final Bundle2 value) {
        launcher.runOnUiThread(new SendAnalyticsEventTask(this, value));
    }

    @Override
    public void logUserProperties(final String[]... messages) {
        // Each inner array is read as a name-value pair for one user property.
        launcher.runOnUiThread(new PostStringPairsTask(this, messages));
    }

    /**
     * Copies entries in index order and picks the put method by each value's runtime type. Other
     * types, such as Float, are dropped, and a later duplicate key overwrites an earlier one. For
     * example, level=3, won=true, score=1.5f gives putInt and putBoolean, and score is left out.
     */
    public final Bundle buildBundle(Bundle2 child) {
        Object value;
        String key;
        Bundle bundle = new Bundle();
        try {
            for (int currentIndex = 0; currentIndex < child.size; currentIndex++) {
                value = child.getValue(currentIndex);
                key = child.getKey(currentIndex);
                // A null value is stored as a null string, so the key is still present.
                if (value == null) {
                    bundle.putString(key, null);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof boolean[]) {
                    bundle.putBooleanArray(key, (boolean[]) value);
                } else if (value instanceof int[]) {
                    bundle.putIntArray(key, (int[]) value);
                } else if (value instanceof long[]) {
                    bundle.putLongArray(key, (long[]) value);
                } else if (value instanceof double[]) {
                    bundle.putDoubleArray(key, (double[]) value);
                } else if (value instanceof String[]) {
                    bundle.putStringArray(key, (String[]) value);
                }
            }
        } catch (Exception e) {
            // On any exception, the entries copied so far are kept and the partly filled bundle is
            // returned.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return bundle;
    }

    @Override
    public void recordException(final Throwable throwable) {
        launcher.runOnUiThread(new RecordExceptionTask(throwable));
    }

    @Override
    public void logMessage(final String message) {
        launcher.runOnUiThread(new CrashlyticsLogTask(message));
    }
}

/*
 * Runnable that writes one message to the Crashlytics log.
 */
package app.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsLogTask implements Runnable {
    public final String message;

    public CrashlyticsLogTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        String message = this.message;
        // Any exception from Crashlytics, such as Firebase not being set up, is ignored, so
        // logging can never crash the UI thread.
        try {
            FirebaseCrashlytics.getInstance().log(message);
        } catch (Exception e) {
        }
    }
}

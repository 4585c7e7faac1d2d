package app.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import support.Bundle2;

/**
 * Handles "crashlytics.exception": records each Throwable the bundle carries as a non-fatal
 * report. EventRouter already runs handlers on the UI thread.
 */
public final class CrashReportListener implements EventRouter.EventHandler {
    public static final CrashReportListener INSTANCE = new CrashReportListener();

    @Override
    public final void handle(Bundle2 bundle) {
        for (int i = 0; i < bundle.size; i++) {
            if (bundle.getValue(i) instanceof Throwable) {
                FirebaseCrashlytics.getInstance().recordException((Throwable) bundle.getValue(i));
            }
        }
    }
}

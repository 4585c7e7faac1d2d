/*
 * Runnable that sets one Firebase Analytics user property by name and value.
 */
package app.core;

import app.game.Analytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class SetUserPropertyTask implements Runnable {
    public final String name;
    public final String value;

    public SetUserPropertyTask(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final void run() {
        String name = this.name;
        String value = this.value;
        // Exceptions are recorded to Crashlytics, so one failing property does not stop the UI
        // thread or the other queued property tasks.
        try {
            Analytics.getInstance2().firebase.setUserProperty(name, value);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

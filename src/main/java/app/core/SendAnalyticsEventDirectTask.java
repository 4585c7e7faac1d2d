/*
 * Converts one Bundle2 event to an Android Bundle and logs it under the event's name directly with
 * Firebase Analytics, through the shared Analytics instance.
 */
package app.core;

import android.os.Bundle;

import app.game.Analytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import support.Bundle2;

public final class SendAnalyticsEventDirectTask implements Runnable {
    public final NativeCallbackBridge launcher;
    public final Bundle2 event;

    public SendAnalyticsEventDirectTask(NativeCallbackBridge launcher, Bundle2 event) {
        this.launcher = launcher;
        this.event = event;
    }

    @Override
    public final void run() {
        NativeCallbackBridge launcher = this.launcher;
        Bundle2 event = this.event;
        try {
            String name = event.name;
            Bundle bundle = launcher.buildBundle(event);
            Analytics.getInstance2().firebase.logEvent(name, bundle);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

/*
 * Converts one Bundle2 event to an Android Bundle and hands it to Analytics.logAdEvent rather than
 * to Firebase directly.
 */
package app.core;

import android.os.Bundle;

import app.game.Analytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import support.Bundle2;

public final class SendAnalyticsEventTask implements Runnable {
    public final NativeCallbackBridge launcher;
    public final Bundle2 event;

    public SendAnalyticsEventTask(NativeCallbackBridge launcher, Bundle2 event) {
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
            Analytics.getInstance2().logAdEvent(name, bundle);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

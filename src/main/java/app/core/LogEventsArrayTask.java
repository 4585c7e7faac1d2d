/*
 * Runnable that posts one analytics task per event from an array, keeping their order.
 */
package app.core;

import support.Bundle2;

public final class LogEventsArrayTask implements Runnable {
    public final NativeCallbackBridge launcher;
    public final Bundle2[] events;

    public LogEventsArrayTask(NativeCallbackBridge launcher, Bundle2[] events) {
        this.launcher = launcher;
        this.events = events;
    }

    @Override
    public final void run() {
        NativeCallbackBridge launcher = this.launcher;
        Bundle2[] events = this.events;
        for (int index = 0; index < events.length; index++) {
            Bundle2 event = events[index];
            // Null events in the array are skipped.
            if (event != null) {
                // This task itself runs on the UI thread, so runOnUiThread runs each event task at
                // once instead of queuing it.
                launcher.launcher.runOnUiThread(new SendAnalyticsEventDirectTask(launcher, event));
            }
        }
    }
}

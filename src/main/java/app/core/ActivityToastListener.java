/*
 * Handles an event by posting a ToastRunnable, built from this router and the event's bundle, to
 * the launcher's UI thread.
 */
package app.core;

import support.Bundle2;

public final class ActivityToastListener implements EventRouter.EventHandler {
    public final EventRouter activity;

    @Override
    public final void handle(Bundle2 bundle) {
        EventRouter router = this.activity;
        router.launcher.runOnUiThread(new ToastRunnable(router, bundle));
    }

    public ActivityToastListener(EventRouter activity) {
        this.activity = activity;
    }
}

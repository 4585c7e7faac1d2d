/*
 * Shows a long toast using the launcher's application context; the text is the event's first
 * parameter, cast to String, so another type throws ClassCastException. ActivityToastListener
 * posts it to the UI thread.
 */
package app.core;

import android.widget.Toast;
import support.Bundle2;
import support.ParamMap;

public final class ToastRunnable implements Runnable {
    public final EventRouter activity;
    public final Bundle2 event;

    @Override
    public final void run() {
        EventRouter router = this.activity;
        ParamMap params = event;
        String text = (String) params.getValue(0);
        Toast.makeText(router.launcher.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    public ToastRunnable(EventRouter activity, Bundle2 event) {
        this.activity = activity;
        this.event = event;
    }
}

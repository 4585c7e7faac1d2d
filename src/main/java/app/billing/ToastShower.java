/*
 * Shows a long toast with the given message on the launcher's application context; BillingManager
 * posts it with runOnUiThread.
 */
package app.billing;

import android.widget.Toast;

final public class ToastShower implements Runnable {
    final public BillingManager manager;
    final public String message;

    public ToastShower(BillingManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(manager.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}

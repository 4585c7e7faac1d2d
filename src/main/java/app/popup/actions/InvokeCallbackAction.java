/*
 * Wraps a callback and an int so the call can run as a Runnable. The int is boxed to an Integer
 * when passed to invoke.
 */
package app.popup.actions;

import support.Callback;

public final class InvokeCallbackAction implements Runnable {
    public final Callback callback;
    public final int value;

    public InvokeCallbackAction(Callback callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    @Override public void run() {
        callback.invoke(value);
    }
}

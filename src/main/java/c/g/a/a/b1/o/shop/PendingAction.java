/*
 * Holds one lazily created callback and count that are shared through static methods. runAndClear
 * runs any stored callback and then resets both fields.
 */
package c.g.a.a.b1.o.shop;

public class PendingAction {

    public static PendingAction instance;

    public Runnable callback;
    public int count;

    public static PendingAction getInstance() {
        return instance == null ? (instance = new PendingAction()) : instance;
    }

    public static int getCount() {
        return getInstance().count;
    }

    public static boolean hasCallback() {
        return getInstance().callback != null;
    }

    public static void runAndClear() {
        Runnable callback = getInstance().callback;
        if (callback != null) {
            callback.run();
        }

        // The reset comes after the run, so a callback stored during run is discarded.
        PendingAction pending = getInstance();
        pending.callback = null;
        pending.count = 0;
    }

    public static void setCallback(Runnable callback) {
        PendingAction.getInstance().callback = callback;
    }
}

/*
 * Holds a shared do-nothing Callback and a static, assignable Callback slot.
 */
package app.callback;

public class Callbacks {
    public static Callback NOOP_CALLBACK = new Callback() {
    };

    public static Callback callback;

    public interface Callback {
    }
}

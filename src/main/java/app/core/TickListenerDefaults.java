/*
 * Default callback bodies for TickController.TickListener, each taking the listener it serves; all
 * are empty, so forwarding has no effect.
 */
package app.core;

public final class TickListenerDefaults {
    public static void onResumed(TickController.TickListener listener) {
    }

    public static void onPaused(TickController.TickListener listener) {
    }

    public static void onScaleChanged(TickController.TickListener listener, float f) {
    }

    public static void onSpeedChanged(TickController.TickListener listener, float f, int i) {

    }
}

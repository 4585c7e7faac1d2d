/*
 * Routes pause and resume requests to a TickListener, but only while haptics are enabled in
 * settings. The listener is the static defaultListener, created at class load; each of its
 * callbacks forwards itself and its arguments to TickListenerDefaults, whose methods are empty.
 */
package app.core;

public class TickController {
    public static TickListener defaultListener = new TickListener() {
        @Override public void onSpeedUpdate(float freq, int mag) {
            TickListenerDefaults.onSpeedChanged(this, freq, mag);
        }

        @Override public void onScaleUpdate(float scale) {
            TickListenerDefaults.onScaleChanged(this, scale);
        }

        @Override public void onPause() { TickListenerDefaults.onPaused(this); }

        @Override public void onResume() {
            TickListenerDefaults.onResumed(this);
        }
    };

    public static void resumeTicks() {
        if (GameApp.getSettings().hapticsEnabled) {
            getListener().onResume();
        }
    }

    public interface TickListener {
        void onSpeedUpdate(float freq, int mag);
        void onScaleUpdate(float scale);
        void onPause();
        void onResume();
    }

    public static TickListener getListener() {
        // Another implementation assigned to defaultListener takes effect on the next pause or
        // resume; setting it to null makes this rebuild the forwarding listener.
        if (defaultListener == null) {
            defaultListener = new TickListener() {
                @Override public void onSpeedUpdate(float freq, int mag) {
                    TickListenerDefaults.onSpeedChanged(this, freq, mag);
                }

                @Override public void onScaleUpdate(float scale) {
                    TickListenerDefaults.onScaleChanged(this, scale);
                }

                @Override public void onPause() { TickListenerDefaults.onPaused(this); }

                @Override public void onResume() {
                    TickListenerDefaults.onResumed(this);
                }
            };
        }
        return defaultListener;
    }

    public static void pauseTicks() {
        if (GameApp.getSettings().hapticsEnabled) {
            getListener().onPause();
        }
    }
}

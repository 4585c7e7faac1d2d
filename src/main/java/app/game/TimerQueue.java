package app.game;

import com.badlogic.gdx.utils.Timer;

import support.IdGenerator;

/**
 * Pauses the application-wide timer while popups are open: each open popup holds it with an id
 * from poll() and lets go with cancel(id); the timer runs again once no hold is pending. enabled
 * is set by the panel that uses the timer; stop() clears it and drops the scheduled tasks.
 */
public class TimerQueue {
    public static final IdGenerator pending = new IdGenerator();
    public static boolean enabled;
    public static boolean running;

    /** libGDX's application-wide timer, the one Timer.schedule uses. */
    public static Timer getDefaultTimer() {
        return Timer.instance();
    }

    /** Adds a hold and pauses the timer; the id is never 0. */
    public static int poll() {
        int id = pending.allocateId();
        update();
        return id;
    }

    public static void cancel(int id) {
        pending.usedIds.removeValue(id);
        update();
    }

    public static void stop() {
        enabled = false;
        getDefaultTimer().clear();
    }

    static void update() {
        running = !pending.hasIds();
        if (running) {
            getDefaultTimer().start();
        } else {
            getDefaultTimer().stop();
        }
    }
}

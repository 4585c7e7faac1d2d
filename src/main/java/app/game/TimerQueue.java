package app.game;

import com.badlogic.gdx.utils.Timer;

import support.IdGenerator;

/**
 * The menu panel's timer. Each open popup holds it with an id from poll() and lets go with
 * cancel(id); it runs only while it is enabled and no hold is pending.
 */
public class TimerQueue {
    public static final IdGenerator pending = new IdGenerator();
    public static boolean enabled;
    public static boolean running;
    public static Timer defaultTimer;

    public static Timer getDefaultTimer() {
        if (defaultTimer == null) {
            defaultTimer = new Timer();
        }
        return defaultTimer;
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

    /** Disables the timer and drops its scheduled tasks. */
    public static void stop() {
        enabled = false;
        getDefaultTimer().clear();
        update();
    }

    static void update() {
        boolean run = enabled && !pending.hasIds();
        if (run != running) {
            running = run;
            if (run) {
                getDefaultTimer().start();
            } else {
                getDefaultTimer().stop();
            }
        }
    }
}

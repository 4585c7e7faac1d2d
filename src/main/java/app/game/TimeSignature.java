package app.game;

/**
 * A point in time taken from several clocks at once: the wall clock, the time since boot with the
 * boot it belongs to, and the app's play time with the process start it belongs to. Comparing two
 * signatures uses the most trustworthy clock both share, so that moving the device clock does not
 * shorten a wait.
 */
public class TimeSignature {
    /** The clock that fills new signatures; the launcher sets it. */
    public static TimeSource clock;

    /** Wall-clock milliseconds. */
    public long systemTime;
    /** Milliseconds since boot. */
    public long monotonicTime;
    /** Seconds of app time (GameApp.playTime). */
    public float timeScale;
    /** The start counter of the process that took the signature. */
    public int frame;
    /** True when group holds the boot the monotonic time belongs to. */
    public boolean interactive;
    /** The boot count. */
    public int group;

    public interface TimeSource {
        long now();

        void fill(TimeSignature at);
    }

    public TimeSignature copy() {
        TimeSignature copy = new TimeSignature();
        copy.systemTime = systemTime;
        copy.monotonicTime = monotonicTime;
        copy.timeScale = timeScale;
        copy.frame = frame;
        copy.interactive = interactive;
        copy.group = group;
        return copy;
    }

    /**
     * Milliseconds from this signature to later. Within one boot the time since boot is used, within
     * one process the play time, else the wall clock.
     */
    public long millisUntil(TimeSignature later) {
        if (interactive && later.interactive && group == later.group) {
            return later.monotonicTime - monotonicTime;
        }
        if (frame != 0 && frame == later.frame) {
            return (long) ((later.timeScale - timeScale) * 1000.0);
        }
        return later.systemTime - systemTime;
    }

    /** Fields separated by ':' in declaration order, read back by parse. */
    @Override
    public String toString() {
        return systemTime + ":" + monotonicTime + ":" + timeScale + ":" + frame + ":" + interactive + ":" + group;
    }

    public static TimeSignature parse(String text) {
        String[] parts = text.split(":");
        TimeSignature signature = new TimeSignature();
        signature.systemTime = Long.parseLong(parts[0]);
        signature.monotonicTime = Long.parseLong(parts[1]);
        signature.timeScale = Float.parseFloat(parts[2]);
        signature.frame = Integer.parseInt(parts[3]);
        signature.interactive = Boolean.parseBoolean(parts[4]);
        signature.group = Integer.parseInt(parts[5]);
        return signature;
    }
}

/*
 * A time span given by start and end values in milliseconds; ContestSession reports both relative
 * to its session signature.
 */
package game.tasks;

public interface Timespan {
    long getStartMillis();

    long getEndMillis();
}

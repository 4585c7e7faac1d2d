/*
 * Holds the global EventTracker that other code sends typed events to; by default it discards
 * every event.
 */
package app.core;

import support.Bundle2;

public class EventTrackerRegistry {
    public static EventTracker tracker = new NoopEventTracker();

    public interface EventTracker {
        void track(String type, Bundle2 bundle2);
    }

    public static class NoopEventTracker implements EventTracker {
        @Override
        public void track(String type, Bundle2 bundle2) {
        }
    }
}

/*
 * Lazily created shared registry of trigger listeners; because it is a HashSet, adding the same
 * listener twice keeps one entry.
 */
package app.game.rocket;

import java.util.HashSet;

public class ListenerRegistry {
    public static ListenerRegistry instance;
    public HashSet<TriggerListener> listeners = new HashSet<>();

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }
}

/*
 * Holds child groups in a name-keyed map and forwards dispose and reset to each one.
 */
package app.effects2;

import java.util.HashMap;
import java.util.Map;

/**
 * Group that keeps child groups by name.
 */
public abstract class NamedGroup extends DisposableGroup {

    public Map<String, DisposableGroup> children = new HashMap<>();

    @Override
    public void dispose() {
        for (DisposableGroup group : children.values()) {
            group.dispose();
        }
        // Dispose also empties the map, so a second call finds nothing; reset leaves the children
        // registered.
        children.clear();
    }

    @Override
    public void reset() {
        for (DisposableGroup group : children.values()) {
            group.reset();
        }
    }
}

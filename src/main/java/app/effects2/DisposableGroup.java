package app.effects2;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group with dispose and reset hooks for subclasses.
 */
public abstract class DisposableGroup extends Group {

    /**
     * Releases what this group holds.
     */
    public void dispose() {}

    /**
     * Resets this group to a clean state.
     */
    public void reset() {}
}

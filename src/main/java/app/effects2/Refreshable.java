package app.effects2;

/**
 * Interface for refreshable effect actor.
 */
public interface Refreshable {

    /**
     * Concrete AbstractEffectGroup subclasses must supply this, because the group gives no body.
     */
    void refresh();
}

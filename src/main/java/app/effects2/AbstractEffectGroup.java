package app.effects2;

/**
 * Abstract named group that can be refreshed.
 */
public abstract class AbstractEffectGroup extends NamedGroup implements Refreshable {}

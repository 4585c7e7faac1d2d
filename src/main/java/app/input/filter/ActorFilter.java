/*
 * Per-gem rules for accepting by direction, pick-up, drop and selection.
 */
package app.input.filter;

import game.gem.Gem;

public interface ActorFilter {
    boolean accepts(Gem gem, int direction);
    boolean canPickUp(Gem gem);
    boolean canDrop(Gem gem);
    boolean canSelect(Gem gem);
}

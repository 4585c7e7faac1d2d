/*
 * Filter that accepts every gem from any direction and lets it be picked up and dropped, but never
 * selected.
 */
package app.input.filter;

import game.gem.Gem;

public class AcceptFilter implements ActorFilter {
    @Override
    public boolean accepts(Gem gem, int direction) {
        return true;
    }

    @Override
    public boolean canPickUp(Gem gem) {
        return true;
    }

    @Override
    public boolean canDrop(Gem gem) {
        return true;
    }

    @Override
    public boolean canSelect(Gem gem) {
        return false;
    }
}

/*
 * Filter that refuses everything: no gem is accepted from any direction, and none can be picked
 * up, dropped or selected.
 */
package app.input.filter;

import game.gem.Gem;

public class NoOpFilter implements ActorFilter {
    @Override
    public boolean accepts(Gem gem, int direction) {
        return false;
    }

    @Override
    public boolean canPickUp(Gem gem) {
        return false;
    }

    @Override
    public boolean canDrop(Gem gem) {
        return false;
    }

    @Override
    public boolean canSelect(Gem gem) {
        return false;
    }
}

/*
 * Accepts a gem when its StepComponent has count 0 or its step index equals direction; pick-up and
 * drop are always allowed and selection never is.
 */
package app.input.filter;

import app.effects.component.StepComponent;
import game.gem.Gem;

public class TileFilter implements ActorFilter {
    @Override
    public boolean accepts(Gem gem, int direction) {
        // gem.listener must be a StepComponent or the cast fails. For example, with index 3,
        // direction 3 passes and direction 2 fails unless count is 0.
        StepComponent component = (StepComponent) gem.listener;
        // direction 7 matches any step index
        boolean match =
                component.count == 0 ||
                component.index == direction ||
                direction == 7;
        return match;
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

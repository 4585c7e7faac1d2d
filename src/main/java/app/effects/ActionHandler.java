/*
 * Callbacks a gem's special behaviour implements to react when selected or moved.
 */
package app.effects;

import game.gem.Gem;

import java.util.HashSet;

public interface ActionHandler {

    boolean handleSelect(Gem gem, int color, int type, HashSet<Gem> targets);

    boolean handleMove(Gem gem, Gem gem1, HashSet<Gem> targets);
}

package app.game.rocket;

import app.fx.particle.util.PathNodes;
import app.fx.particle.util.PathNode;
import app.level.LevelManager;
import app.level.tile.ByteTile;

/**
 * Listener that, while enabled, gives a type-17 cell a fresh node set and shares that set across
 * the 2x2 block whose lower-left cell is this one.
 */
public class EffectHandler implements TriggerListener {
	public static EffectHandler instance;

	public boolean enabled = false;

	@Override
	public void handle (Cell cell) {
		// Only type 17 starts a block. The other three cells receive the set from here.
		if (enabled && cell.type == 17) {
			Tile behavior = (Tile)cell.behavior;
			behavior.overlay = new PathNodes();

			boolean found = false;

			// Look for a level tile at this cell's position that presets the node kinds
			int col = cell.col;
			int row = cell.row;
			for (app.level.tile.Tile t : LevelManager.instance.tilesView) {
				if (t instanceof ByteTile) {
					// A preset matches when the ByteTile's layer equals the column and its variant
					// equals the row.
					if ((((ByteTile)t).layer == col) && (((ByteTile)t).variant == row)) {
						ByteTile bt = (ByteTile)t;

						// Copy the preset node kinds to our behavior
						PathNode[] nodes = new PathNode[bt.state];
						for (int i = 0; i < nodes.length; i++) {
							nodes[i] = new PathNode();
							nodes[i].kind = bt.data[i];
						}
						behavior.overlay.setNodes(nodes);
						found = true;
						break;
					}
				}
			}

			// If not found, fill the set with the default node kinds
			if (!found) {
				PathNodes pool = behavior.overlay;
				PathNode[] nodes = new PathNode[PathNodes.INDEX_ORDER.length];
				for (int i = 0; i < nodes.length; i++) {
					nodes[i] = new PathNode();
					nodes[i].kind = PathNodes.INDEX_ORDER[i];
				}
				pool.setNodes(nodes);
			}

			// Share the node set with the other three cells of the 2x2 block
			Cell up = cell.board.getCell(col, row + 1);
			Cell right = cell.board.getCell(col + 1, row);
			Cell upRight = cell.board.getCell(col + 1, row + 1);
			Tile upBehavior = (Tile)up.behavior;
			Tile rightBehavior = (Tile)right.behavior;
			Tile upRightBehavior = (Tile)upRight.behavior;
			upBehavior.overlay = behavior.overlay;
			rightBehavior.overlay = behavior.overlay;
			upRightBehavior.overlay = behavior.overlay;

			// Link each of the four tiles to the other three
			behavior.setChildren(upBehavior, rightBehavior, upRightBehavior);
			upBehavior.setChildren(behavior, rightBehavior, upRightBehavior);
			rightBehavior.setChildren(upBehavior, behavior, upRightBehavior);
			upRightBehavior.setChildren(upBehavior, rightBehavior, behavior);
		}
	}

	@Override
	public void setEnabled (boolean isEnabled) {
		enabled = isEnabled;
	}

	@Override
	public boolean isEnabled () {
		return enabled;
	}
}

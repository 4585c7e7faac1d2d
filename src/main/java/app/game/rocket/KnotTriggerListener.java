/*
 * Listener that, when enabled, handles a type 24 cell by giving its tile a new AnchorGrid and
 * sharing that grid with the tiles at (col, row+1), (col+1, row) and (col+1, row+1), forming a 2
 * by 2 block.
 */
package app.game.rocket;

import app.fx.particle.anchor.AnchorGrid;

public class KnotTriggerListener implements TriggerListener {
    public boolean enabled = false;
    public static KnotTriggerListener instance;

    @Override
    public void handle(Cell cell) {
        if (enabled && cell.type == 24) {
            ExplosionTile knotTile = (ExplosionTile) cell.behavior;
            knotTile.particles = new AnchorGrid();

            ExplosionTile leftKnotTile = knotTile;

            int col = cell.col;
            int row = cell.row;
            // These three cells must exist and hold ExplosionTile behaviors, because the getCell
            // results and the casts below are used without checks.
            Cell bottom = cell.board.getCell(col, row + 1);
            Cell down = cell.board.getCell(col + 1, row);
            Cell right = cell.board.getCell(col + 1, row + 1);

            ExplosionTile bottomKnotTile = (ExplosionTile) bottom.behavior;
            ExplosionTile downKnotTile = (ExplosionTile) down.behavior;
            ExplosionTile rightKnotTile = (ExplosionTile) right.behavior;

            bottomKnotTile.particles = knotTile.particles;
            downKnotTile.particles = knotTile.particles;
            rightKnotTile.particles = knotTile.particles;

            // Each tile gets the other three as children, so whichever tile empties the grid
            // clears the whole block.
            leftKnotTile.setChildren(bottomKnotTile, downKnotTile, rightKnotTile);
            bottomKnotTile.setChildren(leftKnotTile, downKnotTile, rightKnotTile);
            downKnotTile.setChildren(bottomKnotTile, leftKnotTile, rightKnotTile);
            rightKnotTile.setChildren(bottomKnotTile, downKnotTile, leftKnotTile);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}

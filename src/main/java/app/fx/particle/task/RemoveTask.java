/*
 * Puts a gem back on the board. The gem leaves the layer's item list, becomes the cell's occupant
 * and joins the board's gem group. The replacement gem is then freed to Pools, and input is
 * unlocked for index.
 */
package app.fx.particle.task;

import app.board.GameBoard;
import game.gem.Gem;
import game.gem.GemLayer;
import app.game.rocket.Cell;
import app.game.board.BoardScreen;

import com.badlogic.gdx.utils.Pools;

public final class RemoveTask implements Runnable {
    public final PooledLayer layer;
    public final Gem unit;
    public final Cell slot;
    public final Gem replacement;
    public final int index;

    public RemoveTask(PooledLayer layer, Gem unit, Cell slot, Gem replacement, int index) {
        this.layer = layer;
        this.unit = unit;
        this.slot = slot;
        this.replacement = replacement;
        this.index = index;
    }

    @Override
    public final void run() {
        PooledLayer layer = this.layer;
        Gem unit = this.unit;
        Cell slot = this.slot;
        Gem replacement = this.replacement;
        int index = this.index;

        layer.items.remove(unit);
        slot.setOccupant(unit);

        GemLayer gemLayer = GameBoard.getInstance().pieceLayer;
        unit.onStage = false;
        // addActor detaches the gem from its previous parent before adding it here.
        gemLayer.gemGroup.addActor(unit);

        Pools.free(replacement);
        BoardScreen.current.unlockInput(index);
    }
}

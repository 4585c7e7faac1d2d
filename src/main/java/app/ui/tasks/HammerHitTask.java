/*
 * Applies the hammer's hit to one cell when run after the delay HammerPowerup schedules. It plays
 * a sound, then either releases a typed cell or acts on an idle non-special gem. For that gem it
 * adds a fall action, swaps it or plays a hit effect, requeues the cell's move and may mark the
 * gem popping. Finally it releases the cell for nonzero state bits and shakes the board.
 */
package app.ui.tasks;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.fx.particle.util.EffectUtils;
import app.game.rocket.Cell;
import game.gem.Gem;
import game.gem.GemUtils;

import java.util.Objects;

public final class HammerHitTask implements Runnable {
    public final HammerPowerup target;
    public final int column;
    public final int row;

    @Override
    public final void run() {
        HammerPowerup target = this.target;
        int column = this.column;
        int row = this.row;

        // target must be non-null, though it is not otherwise used here.
        Objects.requireNonNull(target);
        SoundBank.play(78);
        Cell cell = GameBoard.getInstance().cellGrid.cells[column][row];
        Gem gem = cell.occupant;
        // A cell with a nonzero type is released instead of its gem being hit.
        if (cell.type != 0) {
            cell.queueRelease(0.0F);
        } else if (gem != null && gem.isIdle() && GemUtils.isNotSpecial(gem)) {
            gem.addFallAction(0.05F);
            // Gems that pass canSwap get swapWith(null); the others play the hit effect.
            if (GemUtils.canSwap(gem)) {
                gem.swapWith(null);
            } else {
                EffectUtils.playHitEffect(gem);
            }

            cell.requeueMove(0.0F);
            // Gems that can't drop, except type 4, are marked as popping.
            if (!GemUtils.canDrop(gem) && gem.type != 4) {
                gem.setPopping(true);
            }
        }

        // Can run after the release above when the type is also nonzero, queueing a second
        // release.
        if (cell.stateBits != 0) {
            cell.queueRelease(0.0F);
        }

        GameBoard.getInstance().shake(1.0F);
    }

    public HammerHitTask(HammerPowerup target, int column, int row) {
        this.target = target;
        this.column = column;
        this.row = row;
    }
}

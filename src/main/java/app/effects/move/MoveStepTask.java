/*
 * Delayed step run after a push. A gem that is neither destroying nor dead gets a shift action if
 * it cannot swap, or otherwise a line action toward the stored tile. Gems that cannot drop are
 * then set popping.
 */
package app.effects.move;

import game.gem.Gem;
import game.gem.GemUtils;

public final class MoveStepTask implements Runnable {

    public final Gem unit;
    public final int tileX;
    public final int tileY;

    public MoveStepTask(Gem unit, int tileX, int tileY) {
        this.unit = unit;
        this.tileX = tileX;
        this.tileY = tileY;
    }

    @Override
    public final void run() {
        Gem unit = this.unit;
        int tileX = this.tileX;
        int tileY = this.tileY;

        if (!unit.isDestroying() && !unit.isDead()) {
            if (!GemUtils.canSwap(unit)) {
                unit.addShiftAction(20);
            } else {
                unit.addLineAction(0.0F, tileX, tileY, null);
            }

            // Type 4 gems are exempt from popping here even when they cannot drop.
            if (unit.type != 4 && !GemUtils.canDrop(unit)) {
                unit.setPopping(true);
            }

        }
    }
}

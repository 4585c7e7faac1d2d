/*
 * Creates a WaveEffect for the stored column when run and sets its PopupBase to 1050, the same
 * figure ArrowPowerup uses as arrow speed.
 */
package app.ui.tasks;

import app.effect.WaveEffect;

public final class ColumnDropTask implements Runnable {
    public final int column;

    @Override
    public final void run() {
        WaveEffect waveActor = WaveEffect.createAt(0, column, 1, 0);
        waveActor.PopupBase = 1050.0F;
    }

    public ColumnDropTask(int column) {
        this.column = column;
    }
}

/*
 * When run, creates a WaveEffect for the stored index with arguments 0, 0, 1. It then sets its
 * PopupBase and acceleration from the stored doubles, narrowed to float, and sets lowRow to 640.
 */
package app.ui.tasks;

import app.effect.WaveEffect;

public final class SetPositionTask implements Runnable {
    public final int index;
    public final double xPos;
    public final double yPos;

    @Override
    public final void run() {
        WaveEffect waveEffect = WaveEffect.createAt(this.index, 0, 0, 1);
        waveEffect.PopupBase = (float) this.xPos;
        waveEffect.acceleration = (float) this.yPos;
        waveEffect.lowRow = 640.0F;
    }

    public SetPositionTask(int index, double xPos, double yPos) {

        this.index = index;
        this.xPos = xPos;
        this.yPos = yPos;
    }
}

/*
 * Runnable that gives one 15 ms vibration at amplitude 128, about half the maximum of 255.
 */
package app.core;

import android.os.VibrationEffect;

public final class VibrateTask implements Runnable {
    public final VibratorController controller;

    public VibrateTask(VibratorController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        VibratorController gamePadVibrator = this.controller;
        gamePadVibrator.vibrator.vibrate(VibrationEffect.createOneShot(15L, 128));
    }
}

/*
 * Runnable that gives one 25 ms vibration at VibrationEffect.DEFAULT_AMPLITUDE (-1), which leaves
 * the strength to the device; one-shot effects need API 26.
 */
package app.core;

import android.os.VibrationEffect;

public final class VibrateOneShot25Task implements Runnable {
    public final VibratorController vibrator;

    public VibrateOneShot25Task(VibratorController vibrator) {
        this.vibrator = vibrator;
    }

    @Override
    public final void run() {
        this.vibrator.vibrator.vibrate(VibrationEffect.createOneShot(25L, -1));
    }
}

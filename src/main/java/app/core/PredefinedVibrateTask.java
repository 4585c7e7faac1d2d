/*
 * Plays the predefined vibration effect with id 2 on the controller's vibrator. createPredefined
 * exists only from API 29, which VibratorController checks before submitting.
 */
package app.core;

import android.os.VibrationEffect;

public final class PredefinedVibrateTask implements Runnable {
    public final VibratorController vibrator;

    public PredefinedVibrateTask(VibratorController vibrator) {
        this.vibrator = vibrator;
    }

    @Override
    public final void run() {
        this.vibrator.vibrator.vibrate(VibrationEffect.createPredefined(2));
    }
}

/*
 * Runnable that gives one vibration of the given length in milliseconds, with its strength scaled
 * from a 0..1 intensity.
 */
package app.core;

import android.os.VibrationEffect;

import com.badlogic.gdx.math.MathUtils;

public final class VibrateAmplitudeTask implements Runnable {
    public final VibratorController controller;
    public final float intensity;
    public final int duration;

    public VibrateAmplitudeTask(VibratorController controller, float intensity, int duration) {
        this.controller = controller;
        this.intensity = intensity;
        this.duration = duration;
    }

    @Override
    public final void run() {
        VibratorController gamePadVibrator = this.controller;
        float intensity = this.intensity;
        int duration = this.duration;
        // Clamp, then scale and truncate: an intensity of 0.8 gives 204, since 0.8 × 255 = 204,
        // and values above 1 give 255.
        float clamped = MathUtils.clamp(intensity, 0.0F, 1.0F);
        gamePadVibrator.vibrator.vibrate(
                VibrationEffect.createOneShot(duration, (int) (clamped * 255.0F))
        );
    }
}

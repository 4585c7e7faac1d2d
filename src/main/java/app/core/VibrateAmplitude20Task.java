/*
 * Runnable that gives one 20 ms vibration whose strength comes from an intensity scaled to the 0
 * to 255 range.
 */
package app.core;

import android.os.VibrationEffect;

import com.badlogic.gdx.math.MathUtils;

public final class VibrateAmplitude20Task implements Runnable {
    public final VibratorController controller;
    public final float intensity;

    public VibrateAmplitude20Task(VibratorController controller, float intensity) {
        this.controller = controller;
        this.intensity = intensity;
    }

    @Override
    public final void run() {
        VibratorController gamePadVibrator = this.controller;
        float intensity = this.intensity;
        // The intensity is clamped to 0..1, then scaled by 255 and truncated: 0.5 gives 127, 1.5
        // gives 255, and -0.2 gives 0.
        float clamped = MathUtils.clamp(intensity, 0.0F, 1.0F);
        gamePadVibrator.vibrator.vibrate(
                VibrationEffect.createOneShot(20L, (int) (clamped * 255.0F))
        );
    }
}

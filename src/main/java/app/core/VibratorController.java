/*
 * Turns tick callbacks into short vibrations. Each vibration is built as a task and run on a
 * single background thread, so callers never block and effects play in submission order. Below API
 * 26 nothing is set up, and every callback does nothing.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.zentafen.three.game.AndroidLauncher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VibratorController implements TickController.TickListener {
    public ExecutorService executor;
    public Vibrator vibrator;

    public VibratorController(AndroidLauncher launcher) {
        // vibrator and executor are set together, so a non-null vibrator always has an executor.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator = (Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE);
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void onSpeedUpdate(final float speed, final int amplitude) {
        // Amplitude-controlled effects are sent only from API 29 up. The second argument is passed
        // to the task as its duration in milliseconds.
        if (Build.VERSION.SDK_INT >= 29 && vibrator != null) {
            executor.submit(new VibrateAmplitudeTask(this, speed, amplitude));
        }
    }

    @Override
    public void onScaleUpdate(final float scale) {
        if (Build.VERSION.SDK_INT >= 29 && vibrator != null) {
            // The scale sets the strength of a fixed 20 ms pulse.
            executor.submit(new VibrateAmplitude20Task(this, scale));
        }
    }

    @Override
    public void onPause() {
        if (Build.VERSION.SDK_INT >= 29 && vibrator != null) {
            executor.submit(new VibrateTask(this));
        }
    }

    @Override
    public void onResume() {
        // Resume uses a predefined effect on API 29 and later, and a 25 ms default-strength pulse
        // on API 26 to 28.
        if (Build.VERSION.SDK_INT >= 29 && vibrator != null) {
            executor.submit(new PredefinedVibrateTask(this));
        } else if (Build.VERSION.SDK_INT >= 26 && vibrator != null) {
            executor.submit(new VibrateOneShot25Task(this));
        }
    }
}

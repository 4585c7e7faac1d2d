/*
 * Lifecycle listener that starts a daemon AnrWatchdog thread when constructed and interrupts it on
 * dispose. pause and resume switch the watchdog's checks off and on through the paused field. It
 * also marks the device as a bad model when its name matches a short list; that mark appears in
 * the watchdog's report text.
 */
package app.game;

import android.os.Build;

import com.badlogic.gdx.LifecycleListener;
import com.zentafen.three.game.AndroidLauncher;

import java.util.Locale;
import java.util.Random;

public class AnrMonitor implements LifecycleListener {
    public boolean badModel;
    public Thread thread;
    public boolean paused;
    public Boolean reportedAnr = false;
    public static final String[] blockedModels = {
            "Y5",
            "GO",
            "BQ-5002G",
            "A14",
            "e5"
    };

    public AnrMonitor(AndroidLauncher activity) {
        String deviceModel = Build.MODEL;
        Random random = new Random();
        for (String model : blockedModels) {
            // Matching is a case-insensitive substring test, so a model such as "SM-A145F" matches
            // "A14". The first hit ends the loop.
            if(deviceModel.toLowerCase(Locale.getDefault()).contains(model.toLowerCase(Locale.getDefault()))) {
                badModel = true;
                break;
            }
        }
        thread = new Thread(new AnrWatchdog(this, activity, random, deviceModel));
        // As a daemon, the watchdog thread does not keep the process alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void dispose() {
        thread.interrupt();
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }
}

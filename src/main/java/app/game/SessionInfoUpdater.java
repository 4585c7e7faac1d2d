/*
 * Time source for TimeSignature. now returns monotonic time since boot. fill stamps a signature
 * with wall-clock and monotonic time, GameApp's play time and frame count, and the device boot
 * count when available.
 */
package app.game;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import app.core.GameApp;

public class SessionInfoUpdater implements TimeSignature.TimeSource {
    public Activity activity;

    public SessionInfoUpdater(Activity activity) {
        this.activity = activity;
    }

    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void fill(TimeSignature at) {
        at.systemTime = System.currentTimeMillis();
        at.monotonicTime = SystemClock.elapsedRealtime();
        at.timeScale = GameApp.playTime;
        at.frame = GameApp.frameCount;
        if(Build.VERSION.SDK_INT >= 24) {
            try {
                // The flag is set before the read, so the lookup happens at most once. If it
                // throws, bootCount stays 0 and is not retried.
                if(!bootCountLoaded) {
                    bootCountLoaded = true;
                    bootCount = Settings.Global.getInt(activity.getContentResolver(), Settings.Global.BOOT_COUNT);
                }
                // Only a positive count marks the signature interactive and stores the count in
                // group. Otherwise fill leaves those two fields untouched.
                if(bootCount > 0) {
                    at.interactive = true;
                    at.group = bootCount;
                }
            } catch (Settings.SettingNotFoundException e) { }
        }
    }

    public int bootCount;
    public boolean bootCountLoaded;
}

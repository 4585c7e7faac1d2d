/*
 * Detects a stalled main thread with a heartbeat. Each cycle, unless the monitor is paused, it
 * sets reportedAnr, posts an AnrResetTask to the UI thread, then sleeps 8.5 seconds. If the flag
 * is still set on the next cycle, the reset never ran. The main thread's current stack is then
 * reported to Crashlytics, and the process may be killed.
 */
package app.game;

import android.os.Looper;

import app.core.GameApp;
import app.core.GameConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;

import java.util.Random;

    public final class AnrWatchdog implements Runnable {
        public final AnrMonitor monitor;
        public final AndroidLauncher launcher;
        public final Random random;
        public final String deviceModel;

        public AnrWatchdog(AnrMonitor monitor, AndroidLauncher launcher, Random random, String deviceModel) {
            this.monitor = monitor;
            this.launcher = launcher;
            this.random = random;
            this.deviceModel = deviceModel;
        }

        @Override
        public final void run() {
            while (!Thread.interrupted()) {
                if (!monitor.paused) {
                    synchronized (monitor.reportedAnr) {
                        // Still true means the reset posted on the previous cycle has not run
                        // within about 8.5 seconds.
                        if (monitor.reportedAnr) {
                            // report existing ANR
                            Throwable throwable = new Throwable();
                            throwable.setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
                            // When the launcher's version differs from GameConstants.levelCount,
                            // run returns and the watchdog thread ends without reporting.
                            if(launcher.getVersion() != GameConstants.levelCount) {
                                return;
                            }
                            boolean cancelExit = GameApp.getSettings().getFlag("flag.cancel.anr.exit");
                            // Closing happens on about half of reports, drawn with nextFloat. It
                            // never happens when the stored flag "flag.cancel.anr.exit" is set.
                            boolean closing = random.nextFloat() < 0.5 && !cancelExit;
                            FirebaseCrashlytics.getInstance().recordException(
                                    new Exception("main thread anr recorded: " + deviceModel + " ,closing: "+ closing + " , is bad model: " + monitor.badModel, throwable));
                            if(closing) {
                                // The key is set before the kill, so the Crashlytics record
                                // carries the exit marker.
                                FirebaseCrashlytics.getInstance().setCustomKey("exit", true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                        monitor.reportedAnr = true;
                    }
                    launcher.runOnUiThread(new AnrResetTask(monitor));
                }
                try {
                    Thread.sleep(8500);
                } catch (Exception e) {
                    // An interrupt during sleep, such as the one sent by AnrMonitor.dispose, ends
                    // the loop. An interrupt that arrives between sleeps is caught by the loop
                    // test.
                    break;
                }
            }
        }
    }

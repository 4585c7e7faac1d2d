/*
 * Posted to the UI thread by AnrWatchdog. When it runs, it clears reportedAnr, which shows that
 * the main thread is still processing posted tasks.
 */
package app.game;

    public final class AnrResetTask implements Runnable {
        public final AnrMonitor monitor;

        public AnrResetTask(AnrMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public final void run() {
            synchronized (monitor.reportedAnr) {
                monitor.reportedAnr = false;
            }
        }
    }

/*
 * Logs day-based retention analytics. A "retention" event is sent whenever the whole-day count
 * since first play passes the stored high mark, which is then saved. It also sends one-time
 * milestone events for configured conversion days and, for an enrolled experiment, for days since
 * enrollment. Each milestone is guarded by a settings flag keyed by prefix plus day. As
 * initialized, all four day arrays are empty, so the milestone loops find nothing.
 */
package game.tasks;

import app.core.AnalyticsHub;
import app.core.GameApp;
import app.core.LevelProgressStore;
import app.core.SessionTracker;
import app.experiment.ExperimentHandler;
import support.Bundle2;

public class RetentionTracker {
    public static int[] dayMarks;

    public static int[] conversionDays;
    public static int[] retentionDays;
    public static int[] milestoneDays;

    static {
        RetentionTracker.dayMarks = new int[]{};
        RetentionTracker.conversionDays = new int[]{};
        RetentionTracker.retentionDays = new int[]{};
        RetentionTracker.milestoneDays = new int[]{};
    }

    /**
     * Due only on exactly that day, and only while the flag for prefix plus day is unset.
     */
    public static boolean isDueMilestone(final int n, final int n2, final String str) {
        return n == n2 && !GameApp.getSettings().getFlag(str + n2);
    }

    public static void recordMilestone(final int n, final String str) {
        // The flag is set before logging, so a second call on the same day is no longer due.
        GameApp.getSettings().setFlag(str + n, true);
        final GameApp app = GameApp.instance;
        final String eventName = str + n;
        final Bundle2 event = Bundle2.obtain();
        event.name = eventName;
        event.put("OneTimeEvent", app.obtainSettings().getOneTimeEvent());
        final SessionTracker sessionCounter = app.sessionCounter;
        int session;
        if (sessionCounter == null) {
            // Without a session counter it reports the problem, creates the counter and logs
            // session as -1.
            AnalyticsHub.tracker.recordException(new IllegalStateException("Initialize sessionCounter before calling getSessionCounter()"));
            app.initSessionCounter();
            session = -1;
        } else {
            session = sessionCounter.sessionCount;
        }
        event.put("session", session);
        event.put("session_len", app.getSessionLength());
        event.put("retention", GameApp.getSettings().prefs.getInteger("play.retention", 0));
        AnalyticsHub.tracker.logNamedEvent(event);
    }

    public static void trackRetention() {
        final long firstPlayDate = GameApp.getSettings().getFirstPlayDate();
        final long currentTimeMillis = System.currentTimeMillis();
        // Whole days since first play, truncated: 86,400,000 ms per day, so 36 hours gives 1.
        final int n = (int)((currentTimeMillis - firstPlayDate) / 86400000L);
        final LevelProgressStore settings = GameApp.getSettings();
        if (n > settings.prefs.getInteger("play.retention", 0)) {
            GameApp.instance.trackEvent("retention", n);
            final LevelProgressStore levelProgressStore = GameApp.getSettings();
            final long firstPlayDate2 = GameApp.getSettings().getFirstPlayDate();
            final int n2 = (int)((System.currentTimeMillis() - firstPlayDate2) / 86400000L);
            // The count is recomputed with a fresh clock, and the stored mark is only ever raised.
            if (n2 > levelProgressStore.prefs.getInteger("play.retention", 0)) {
                levelProgressStore.prefs.putInteger("play.retention", n2).flush();
            }
        }
        int n3 = 0;
        int n5;
        while (true) {
            final int[] conversionDays = RetentionTracker.conversionDays;
            if (n3 >= conversionDays.length) {
                break;
            }
            final int n4 = conversionDays[n3];
            n5 = n3 + 1;
            // Stops at the first matching day, so at most one conversion milestone is logged per
            // call.
            if (isDueMilestone(n, n4, "conversion_retention_")) {
                recordMilestone(RetentionTracker.conversionDays[n3], "conversion_retention_");
                break;
            }
            n3 = n5;
        }
        if (ExperimentHandler.getInstance().isEnrolled()) {
            final String str = ExperimentHandler.getInstance().getExperimentName() + "_retention_";
            final ExperimentHandler.ExperimentAssignment assignment = ExperimentHandler.getInstance().assignment;
            // Without an assignment, days are counted from time 0.
            final long startingTime = assignment == null ? 0L : assignment.startingTime;
            final int n6 = (int)((currentTimeMillis - startingTime) / 86400000L);
            for (int i = 0; i < RetentionTracker.retentionDays.length; ++i) {
                // As with conversion days, at most one experiment milestone is logged per call.
                if (isDueMilestone(n6, RetentionTracker.retentionDays[i], str)) {
                    recordMilestone(RetentionTracker.retentionDays[i], str);
                    break;
                }
            }
        }
    }
}

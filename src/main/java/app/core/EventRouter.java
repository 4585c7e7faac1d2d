/*
 * Maps event names to handlers. On track, it posts the matching handler to the launcher's UI
 * thread inside a CallbackDispatchTask, which also frees the event bundle afterward. The
 * constructor sets reward mode 0, creates the shared Analytics if it is missing, and then
 * registers the fixed table of handlers. Some handlers are shared singletons, and some keep a
 * reference to this router to reach the launcher.
 */
package app.core;

import app.game.AdManager;
import app.game.Analytics;
import com.zentafen.three.game.AndroidLauncher;
import support.Bundle2;

import java.util.HashMap;
import java.util.Map;

public class EventRouter implements EventTrackerRegistry.EventTracker {
    public AndroidLauncher launcher;
    /**
     * Keyed by event name; a second put for the same name replaces the first.
     */
    public Map<String, EventHandler> handlers = new HashMap<>();

    public interface EventHandler {
        void handle(Bundle2 value);
    }

    public EventRouter(AndroidLauncher launcher) {
        this.launcher = launcher;
        AdManager.setRewardMode(0);
        // Locking on Analytics.class makes the null check and the creation a single step, so
        // concurrent constructors build at most one Analytics here.
        synchronized (Analytics.class) {
            if (Analytics.instance == null) {
                Analytics.instance = new Analytics(launcher);
            }
        }
        handlers.put("ga.event", FlushListenerB.INSTANCE);
        handlers.put("watch.ad", new WatchAdHandler(this));
        handlers.put("watch.ad.load", new WatchAdLoadHandler(this));
        handlers.put("show.interstitial", SessionEndListener.INSTANCE);
        handlers.put("reconfigure.ads", IdleCallback.INSTANCE);
        handlers.put("reconfigure.banner", FlushListenerA.INSTANCE);
        handlers.put("after.agreement", new ActivityPauseListener(this));
        handlers.put("reset.agreement", new PersonalizedAdsListener(this));
        handlers.put("control.banner", IdleListener.INSTANCE);
        handlers.put("tost", new ActivityToastListener(this));
        handlers.put("adjust.event", FlushListenerC.INSTANCE);
        handlers.put("external.write.permission", new StoragePermissionListener(this));
        handlers.put("crashlytics.exception", CrashReportListener.INSTANCE);
    }

    @Override
    public void track(final String name, Bundle2 arguments) {
        EventHandler party = handlers.get(name);
        // Names with no registered handler are dropped silently.
        if (party != null)
            launcher.runOnUiThread(new CallbackDispatchTask(party, arguments));
    }

    /** The handlers hold no state that depends on the activity being visible. */
    public void onPause() {
    }

    public void onResume() {
    }

    /** Events tracked after the activity is gone are dropped. */
    public void onDestroy() {
        handlers.clear();
    }

}

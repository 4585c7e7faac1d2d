/*
 * Counts sessions in preferences and ends the first session. Construction starts a session, and a
 * resume after at least five minutes away starts another. Each start bumps session.counter,
 * reports the new count and records a start time and a random id. The first.session flag is set
 * true on the very first launch. It is cleared with a first_session_end event on the next launch,
 * or on dispose or a long pause while isFirstSession() holds.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Preferences;
import java.util.UUID;

/**
 * Tracks simple user session metrics and fires analytics events. libGDX calls
 * pause()/resume() so this mirrors the Android lifecycle as well.
 */
public class SessionTracker implements LifecycleListener {
    public long sessionStartMillis;
    public long pausedAt;
    public int sessionCount;
    public String sessionId;

    public SessionTracker() {
        Gdx.app.addLifecycleListener(this);
        LevelProgressStore settings = GameApp.getSettings();
        // On the launch after the first, the stored true flag ends the first session; the key is
        // then present, so the next check leaves it false.
        if (settings.prefs.contains("first.session") && settings.prefs.getBoolean("first.session", false)) {
            onFirstSessionEnd();
        }
        LevelProgressStore settings2 = GameApp.getSettings();
        if (!settings2.prefs.contains("first.session")) {
            settings2.prefs.putBoolean("first.session", true).flush();
        }
        startSession();
    }

    public final void onFirstSessionEnd() {
        GameApp.getSettings().prefs.putBoolean("first.session", false).flush();
        GameApp.instance.logEvent("first_session_end", null);
    }

    public final void startSession() {
        Preferences p = GameApp.getSettings().prefs;
        p.putInteger("session.counter", p.getInteger("session.counter", 0) + 1).flush();
        sessionCount = GameApp.getSettings().prefs.getInteger("session.counter", 0);
        GameApp.instance.trackEvent("sessions", sessionCount);
        sessionStartMillis = System.currentTimeMillis();
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    public void dispose() {
        if (GameApp.getSettings().isFirstSession()) {
            onFirstSessionEnd();
        }
        Gdx.app.removeLifecycleListener(this);
    }

    @Override
    public void pause() {
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void resume() {
        // pausedAt is 0 until the first pause, so a resume without one does nothing. Minutes are
        // truncated: 6 min 59 s away counts as 6 and starts a new session, but 4 min 59 s does
        // not.
        if (pausedAt > 0L) {
            long awayMinutes = (System.currentTimeMillis() - pausedAt) / 1000 / 60;
            if (awayMinutes >= 5 && GameApp.getSettings().isFirstSession()) {
                onFirstSessionEnd();
            }
            if (awayMinutes >= 5) {
                startSession();
            }
        }
    }
}

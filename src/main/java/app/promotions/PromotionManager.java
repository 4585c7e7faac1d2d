/*
 * Checks a promotions server for updates and remembers when the next check is due. Construction
 * sets the HTTPS protocol property, makes sure a local promotions folder exists, resets the
 * request state, and registers for app lifecycle events. It then starts a first check.
 * checkForPromotions either starts a RetryListener at once, pairing a VersionRequestBuilder with
 * an UpdatesResponseHandler, or hands a PromotionsStartListener to the TaskGate runner to retry
 * later. On each resume, the signature saved by scheduleNextCheck is compared with the session
 * clock, and a new check starts once it is due.
 */
package app.promotions;

import app.core.GameApp;
import app.game.FutureSignatureTimer;
import app.game.TaskGate;
import app.game.TimeSignature;
import app.callback.Callbacks;
import app.net.retry.RetryListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.util.Locale;
import java.util.Objects;

public class PromotionManager implements LifecycleListener {
  /**
   * Guards activeRequests; listLock guards pendingPromotions, which is cleared before each new
   * request.
   */
  public Object stateLock = new Object();
  public Object listLock = new Object();

  /**
   * Any value above zero makes checkForPromotions return without starting another request.
   */
  public int activeRequests;
  public String version;

  public Array<String> pendingPromotions;
  /**
   * Set while a deferred start sits with the TaskGate runner, so repeated calls queue at most one
   * PromotionsStartListener.
   */
  public boolean checking;

  public PromotionManager() {
    // Set before any request is built, so the promotion connections made later use TLSv1.2.
    System.setProperty("https.protocols", "TLSv1.2");
    // The callback fallback only applies until the install-referrer flag has been stored as true.
    boolean analyzedReferrer = GameApp.instance
        .obtainSettings().prefs.getBoolean("IS_ANALYZED_INSTALL_REFERRER_KEY", false);
    if (!analyzedReferrer) {
      // Fall back to the default referrer callback when none was set
      if (Callbacks.callback == null) {
        Callbacks.callback = Callbacks.NOOP_CALLBACK;
      }
      Objects.requireNonNull((Callbacks.Callback) Callbacks.callback);
    }

    // The folder is created here, so the exists test before the first check always passes unless
    // mkdirs failed.
    if (!Gdx.files.local("promotions").exists()) {
      Gdx.files.local("promotions").file().mkdirs();
    }
    version = "0";
    checking = false;
    synchronized (stateLock) {
      activeRequests = 0;
    }

    // Registering is what makes resume, and so the scheduled re-check, run on each return to the
    // foreground.
    Gdx.app.addLifecycleListener(this);

    FileHandle localFile = Gdx.files.local("promotions");
    if (localFile.exists()) {
      checkForPromotions();
    }
  }

  @Override
  public void resume() {
    Gdx.app.debug("Promotion Manager", "Promotion manager on resume");
    // A missing or empty key means no check was ever scheduled, so resume does nothing.
    String nextCheck = GameApp.instance.obtainSettings().prefs.getString("NEXT_TIME_TO_CHECK_UPDATES_KEY");
    // The stored string is parsed back into a timer and tested against a copy of the refreshed
    // session clock.
    if (nextCheck != null && !nextCheck.isEmpty() && FutureSignatureTimer.parse(nextCheck)
        .isDue(GameApp.instance.refreshSessionClock(500L).copy())) {
      checkForPromotions();
    }
  }

  @Override
  public void pause() {
  }

  @Override
  public void dispose() {
  }

  public final void checkForPromotions() {
    boolean isCheckingForUpdates = false;

    // Only reads the counter under the lock; the decision itself is made outside it.
    synchronized (stateLock){
      if (activeRequests > 0) {
        isCheckingForUpdates = true;
      }
    }

    // Nothing happens at all while a request is still in flight.
    if (!isCheckingForUpdates) {
      if (TaskGate.canRun()) {
        // The counter is raised before the request starts, so a second call during the request
        // sees it as busy.
        synchronized (stateLock) {
          activeRequests++;
        }
        // Old results are dropped so readers never mix lists from two responses.
        synchronized (listLock) {
          pendingPromotions = null;
        }
        RetryListener retry = new RetryListener(
          // request
          new VersionRequestBuilder(this),
          // handler
          new UpdatesResponseHandler(this)
        );
        retry.start();
        // A direct start means any deferred start is no longer pending.
        checking = false;
      } else if (!checking) {
        checking = true;
        // Uses the default runner when none was installed, so execute never runs on a null runner.
        if (TaskGate.runner == null) {
          TaskGate.runner = TaskGate.defaultRunner;
        }
        TaskGate.runner.execute(new PromotionsStartListener(this));
      }
    }
  }

  public static final String[] extensions = { "png", "jpg" };

  /**
   * Walks the tree depth first and appends the path of every file whose extension contains "png"
   * or "jpg". The test is a substring match, so "png" and "xpng" both match. The break stops one
   * file from being added twice.
   */
  public static void collectImages(Array<String> out, FileHandle root) {
    for (FileHandle child : root.list()) {
      if (child.isDirectory()) {
        collectImages(out, child);
      } else {
        for (final String extension : extensions) {
          if (child.extension().contains(extension)) {
            out.add(child.path());
            break;
          }
        }
      }
    }
  }

  /**
   * Builds the request from the base URL, "/promotions/" and the promotion path, then a query of
   * source app id, target app name, the default locale's language code and the picture name. The
   * base can be overridden by the promotions.server.url system property.
   */
  public final String buildPromotionUrl(String promotionUrl, String targetAppName, String medium) {
    String lang = Locale.getDefault().getLanguage();
    // The system property promotions.server.url points the promotions elsewhere (e.g. a server on this machine).
    return System.getProperty("promotions.server.url", "https://promotions-server.example") + "/promotions/" + promotionUrl
        + String.format("?sourceAppId=%s&targetAppName=%s&language=%s&picName=%s", "YOUR_APP_ID", targetAppName, lang, medium);
  }

  /**
   * Adds the medium URL as a final query parameter. For example, a medium of "banner" and a
   * mediumUrl of "x" end the URL with "&picName=banner&medium=x".
   */
  public final String buildPromotionUrlWithMedium(String promotionUrl, String targetAppName, String medium, String mediumUrl) {
    return buildPromotionUrl(promotionUrl, targetAppName, medium) + "&medium=" + mediumUrl;
  }

  /**
   * Saves the due time as a FutureSignatureTimer string, timeInMillis ahead of the current session
   * clock. flush writes it at once so the schedule survives a restart.
   */
  public final void scheduleNextCheck(long timeInMillis){
    TimeSignature now = GameApp.instance.refreshSessionClock(500L).copy();
    String nextCheckSignature = new FutureSignatureTimer(now, timeInMillis).toString();
    GameApp.instance.obtainSettings().prefs.putString("NEXT_TIME_TO_CHECK_UPDATES_KEY", nextCheckSignature).flush();
  }
}

/*
 * Collects analytics events in a local file and uploads them in batches over HTTP through one
 * lazily created instance. trackEvent queues a write on a single-thread executor. update, pause,
 * resume, close and onNetworkBack queue a batch send on the same executor, so file writes, batch
 * reads and trims run one at a time in the order they were submitted. While an upload awaits its
 * response, isSendingEnabled stays false; the response listener then deletes the sent events,
 * adjusts the retry interval and enables sending again. With FIREBASE_TEST_EVENTS set, each stage
 * of an event is also logged to the tracker under a renamed event.
 */
package com.velnedex.vanEvents;

import app.core.AnalyticsHub;
import app.core.GameApp;
import c.g.a.a.d1.loading.InfoProvider;
import support.Bundle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pools;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VANSystem implements Closeable {
    public static final String VS_VERSION = "5.1";
    private static final String PROD_URL = "https://vs-api.analytics-prod.example/push-analytics";
    private static final String STAGE_URL = "https://vs-api.analytics-staging.example/push-analytics";
    private static final String APP_OPEN_COUNT = "app_open_count";
    private static final String CACHE_SIZE = "cache_size_kb";
    private static final String CONNECTIVITY = "connectivity";
    private static final String SENDING_INTERVAL = "sending_interval";
    private static final String SESSION_COUNT = "session_count";
    private static final String SESSION_LENGTH = "session_length_sec";
    private static final String STORAGE_AVAILABLE = "local_storage_available";
    private static final String USER_ID = "user_id_van";
    /**
     * Cleared by shutdown, so the next getInstance call builds a new system with a new executor
     * and file handler.
     */
    private static VANSystem instance;
    public static boolean FIREBASE_TEST_EVENTS;
    public static final String TAG = "VANSystem";

    private VANFileHandler fileHandler;
    private VANTestFileHandler testFileHandler;

    private long lastWritingTrial = 0;

    /**
     * Time in milliseconds of the last sendEventsBatch call; update measures sendingInterval from
     * it.
     */
    private long lastSendingTrial = 0;
    /**
     * False from the moment a batch is read until the HTTP listener reports back, which makes
     * canSend fail so two uploads never overlap.
     */
    private boolean isSendingEnabled = true;
    public ExecutorService executorService;

    /**
     * Once close sets this, trackEvent and sendEventsBatch refuse new work and each HTTP callback
     * calls close again.
     */
    private boolean isCloseRequest = false;

    private final int INITIAL_SENDING_INTERVAL = 5000;
    /**
     * Milliseconds update waits between sends; it starts at 5000 and doubles once the failure
     * threshold is reached.
     */
    private int sendingInterval = INITIAL_SENDING_INTERVAL;
    private int failuresCounter = 0;
    private final int FAILURE_THRESHOLD = 4;

    public final JsonReader reader = new JsonReader();
    public VANEvent event;

    // System property van.server.url points the upload elsewhere (e.g. a server on this machine).
    private String serverURL = System.getProperty("van.server.url", PROD_URL);

    public class EventName {
        public static final String GAME_START = "game_start";
        public static final String GAME_FINISH = "game_finish";
        public static final String AD_REVENUE = "ad_revenue";
        public static final String BANNER_SHOWN = "banner_shown";
        public static final String BANNER_CLICKED = "banner_click";
        public static final String APP_OPEN = "app_open";
        public static final String APP_INSTALL = "app_install";
        public static final String IAP = "iap";
    }

    public static class EventType {
        public static final String CUSTOM = "custom";
        public static final String APP = "app";
        public static final String IMPRESSION = "impression";
    }

    /**
     * Lookup from each EventName constant to its EventType string.
     */
    public static Map<String, String> mapNameToType = new HashMap<String, String>() {{
        put(EventName.GAME_START, EventType.APP);
        put(EventName.GAME_FINISH, EventType.APP);
        put(EventName.AD_REVENUE, EventType.IMPRESSION);
        put(EventName.BANNER_SHOWN, EventType.IMPRESSION);
        put(EventName.BANNER_CLICKED, EventType.APP);
        put(EventName.APP_OPEN, EventType.APP);
        put(EventName.APP_INSTALL, EventType.APP);
        put(EventName.IAP, EventType.APP);
    }};

    /**
     * The file handler is built as the executor's first task, so every write or send queued later
     * already finds it constructed.
     */
    private VANSystem() {
        executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> fileHandler = new VANFileHandler());
        event = new VANEvent();

        // The settings flag sets the starting test mode; setTestEvents can change it afterwards.
        FIREBASE_TEST_EVENTS = GameApp.getSettings().getFlag("test.van");
    }

    /**
     * Runs on the executor when close queues it. It acts only when no upload is pending; otherwise
     * the listener later calls close again, which queues another shutdown. Executor shutdown lets
     * tasks already queued finish but rejects new ones.
     */
    public void shutdown() {
        try {
            if (isSendingEnabled) {
                executorService.shutdown();
                fileHandler.close();
                instance = null;
            }
        } catch (Exception e) {
            AnalyticsHub.tracker.recordException(e);
        }
    }

    public void trimSentEventsFromFile() {
        try {
            fileHandler.trimSentEvents();
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHub.tracker.recordException(e);
        }
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers build only one
     * instance.
     */
    public static VANSystem getInstance() {
        if (instance == null) {
            synchronized (VANSystem.class) {
                if (instance == null) {
                    instance = new VANSystem();
                }
            }
        }
        return instance;
    }

    public static void setTestEvents(boolean testEvents) {
        FIREBASE_TEST_EVENTS = testEvents;
    }

    public void trackEvent(String eventName) {
        trackEvent(eventName, null, null);
    }

    public void trackEvent(String eventName, Bundle2 data) {
        trackEvent(eventName, data, null);
    }

    /**
     * Takes ownership of data and cvars: the queued write returns them to the pool, so the caller
     * must not reuse or free them after this call.
     */
    public void trackEvent(String eventName, Bundle2 data, Bundle2 cvars) {
        if (FIREBASE_TEST_EVENTS) {
            // Arms a single not-sent report for the next batch attempt that cannot upload.
            reportNotSentEvent = true;
        }

        if (isCloseRequest) {
            String errorString = "Trying to call trackEvent() after calling close(). Event name: " + eventName;
            if (data != null) {
                String dataString = data.toString();
                errorString += ", data params: " + dataString;
                // No write will run to free these bundles, so they go back to the pool here.
                Pools.free(data);
            }
            if (cvars != null) {
                String params = cvars.toString();
                errorString += ", cvars params: " + params;
                Pools.free(cvars);
            }


            AnalyticsHub.tracker.recordException(new Exception(errorString));
            return;
        }

        try {
            executorService.execute(() -> writeEventToFile(data, cvars, eventName));
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHub.tracker.recordException(e);
        }

    }

    /**
     * Connectivity has returned, so the back-off is dropped and a send is tried at once rather
     * than after the grown interval.
     */
    public void onNetworkBack() {
        resetSendingInterval();
        sendEventsBatch();
    }

    /**
     * The first call flushes with one last send, then marks the system closed and queues shutdown
     * behind that send. Later calls from the HTTP callbacks skip the send and only queue shutdown
     * again.
     */
    @Override
    public void close() {
        if (!isCloseRequest) {
            sendEventsBatch();
        }
        isCloseRequest = true;
        try {
            executorService.execute(this::shutdown);
        } catch (Exception e) {
            AnalyticsHub.tracker.recordException(e);
        }
    }

    public void pause() {
        sendEventsBatch();
    }

    public void resume() {
        sendEventsBatch();
    }

    /**
     * Meant to be polled often. For example, with the last attempt at 1000 ms and an interval of
     * 5000, a send is queued on the first poll after 6000 ms.
     */
    public void update() {
        if (sendingIntervalElapsed()) {
            sendEventsBatch();
        }
    }

    private boolean sendingIntervalElapsed() {
        return System.currentTimeMillis() - lastSendingTrial > sendingInterval;
    }

    /**
     * Evaluated on the executor thread, inside the queued send task.
     */
    private boolean canSend() {
        return isSendingEnabled && isNetworkAvailable() && fileHandler.hasContent();
    }

    /**
     * Maps InfoProvider.getVersionCode(): 1 gives Wifi, 2 gives Network and any other value gives
     * Offline. isNetworkAvailable treats only 0 as no network.
     */
    private String getConnectivity() {
        String connectedType;
        int versionCode = InfoProvider.getVersionCode();
        if (versionCode == 1) {
            connectedType = "Wifi";
        } else if (versionCode == 2) {
            connectedType = "Network";
        } else {
            connectedType = "Offline";
        }

        return connectedType;
    }

    private boolean isNetworkAvailable() {
        return InfoProvider.getVersionCode() != 0;
    }

    /**
     * Counts consecutive failures since the last reset. The first three leave 5000 ms; the fourth
     * doubles it to 10000 and each further failure doubles it again, until a success or
     * onNetworkBack resets it.
     */
    private void maybeIncreaseSendingInterval() {
        if (++failuresCounter >= FAILURE_THRESHOLD) {
            sendingInterval *= 2; //exponential back off
        }
    }

    private void resetSendingInterval() {
        sendingInterval = INITIAL_SENDING_INTERVAL;
        failuresCounter = 0;
    }

    /**
     * The single event object is reused for every write, so its bundles are returned to the pool
     * once the event is on disk.
     */
    private void clearEventData() {
        if (event.getData() != null) Pools.free(event.getData());
        if (event.getCvars() != null) Pools.free(event.getCvars());
    }

    /**
     * Runs on the executor. When the handler refuses to write, the reason goes to the tracker
     * (with the size against the 10240 KB limit if storage exists) and the bundles are freed, so
     * the event is dropped.
     */
    public void writeEventToFile(Bundle2 data, Bundle2 cvars, String eventName) {
        if (!fileHandler.canWrite()) {
            String error;
            if (fileHandler.isLocalStorageAvailable) {
                error = "Cannot write to file. Local storage available: " + fileHandler.isLocalStorageAvailable +
                        ". File size: " + fileHandler.getFileSizeKb() + "KB. File size limit: " + 10240 + "KB";
            } else {
                error = "Cannot write to file. Local storage available: " + fileHandler.isLocalStorageAvailable + ".";
            }
            AnalyticsHub.tracker.recordException(new Exception(error));
            if (data != null) Pools.free(data);
            if (cvars != null) Pools.free(cvars);
            return;
        }

        event.setValues(eventName, data, cvars);
        fileHandler.writeEvent(event);

        // Refreshes the tracker's user properties, which include the cache size that has just
        // grown.
        updateFirebaseUserProperties();

        if (FIREBASE_TEST_EVENTS) {
            sendVanEventToFirebase(event.getName(), event.id, "cached");
        }

        clearEventData();
    }

    /**
     * POSTs one JSON batch. Each outcome ends by enabling sending again and, if close was
     * requested while the request was in flight, calling close so shutdown can proceed now that
     * nothing is pending.
     */
    private void sendToServer(final String events) {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);

        request.setUrl(serverURL);
        request.setContent(events);
        request.setHeader("Content-Type", "application/json");

        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                int code = httpResponse.getStatus().getStatusCode();
                if (code < 200 || code >= 300) {
                    // The batch is attached to the error report only when it is shorter than 1900
                    // characters.
                    int max = 1900;
                    int length = events.length();
                    boolean smaller = length < max;
                    String event = (smaller) ? events : "too big attach";
                    String err = new StringBuilder("failed sending event error:").append(code).append("\n")
                            .append("result").append(httpResponse.getResultAsString())
                            .append("\n").append("event:\n").append(event)
                            .append("\n").append("[orig len:")
                            .append(length).append(" ]")
                            .toString();
                    AnalyticsHub.tracker.recordException(new Exception(err));
                    maybeIncreaseSendingInterval();

                    // A 400 also trims the file, so the same rejected batch is not read and posted
                    // again on every later attempt.
                    if (code == 400) {
                        deleteSentEventsFromFile();
                    }
                } else {
                    if (FIREBASE_TEST_EVENTS) {
                        sendVanEventsToFirebase(events, "acknowledged");
                    }
                    deleteSentEventsFromFile();
                    resetSendingInterval();
                }
                isSendingEnabled = true;
                if (isCloseRequest) {
                    try {
                        close();
                    } catch (Exception e) {
                        AnalyticsHub.tracker.recordException(e);
                    }
                }
            }

            @Override
            public void failed(Throwable t) {
                // Failures while the device reports no network are expected and not reported, but
                // they still count toward the back-off.
                if (isNetworkAvailable()) {
                    int max = 1900;
                    boolean smaller = events.length() < max;
                    String event = (smaller) ? events : "too big to attach";
                    String error = "Failed sending event error: " + t.getMessage() + "\n" + event + "\n[END OF DATA]";
                    AnalyticsHub.tracker.recordException(new Exception(error));
                }
                maybeIncreaseSendingInterval();
                isSendingEnabled = true;
                if (isCloseRequest) {
                    try {
                        close();
                    } catch (Exception e) {
                        AnalyticsHub.tracker.recordException(e);
                    }
                }
            }

            @Override
            public void cancelled() {
                AnalyticsHub.tracker.recordException(new Exception("Sending cancelled"));

                maybeIncreaseSendingInterval();
                isSendingEnabled = true;
                if (isCloseRequest) {
                    try {
                        close();
                    } catch (Exception e) {
                        AnalyticsHub.tracker.recordException(e);
                    }
                }
            }
        });

        // Logged as soon as the request is handed off, before any response arrives.
        if (FIREBASE_TEST_EVENTS) {
            sendVanEventsToFirebase(events, "sent");
        }
    }

    /**
     * Set by trackEvent in test mode and after each upload starts; cleared after one not-sent
     * report, so pending events are reported at most once per arming.
     */
    private boolean reportNotSentEvent = false;

    private void sendEventsBatch() {
        // Stamped even when closed or when nothing is sent, so update always waits a full interval
        // before trying again.
        lastSendingTrial = System.currentTimeMillis();
        if (isCloseRequest) {
            AnalyticsHub.tracker.recordException(new Exception("Trying to call sendEventBatch() after calling close()"));
            return;
        }
        try {
            executorService.execute(() -> {
                if (canSend()) {
                    // Cleared before the batch is read, so send tasks queued behind this one skip
                    // until the response arrives.
                    isSendingEnabled = false;
                    String batch = fileHandler.getEventsBatch();
                    sendToServer(batch);

                    if (FIREBASE_TEST_EVENTS) {
                        reportNotSentEvent = true;
                    }
                    return;
                }
                // Test mode only: logs why the pending events stayed in the file, either offline
                // or waiting for the previous upload.
                if (FIREBASE_TEST_EVENTS && reportNotSentEvent && fileHandler.hasContent()) {
                    String b = fileHandler.getEventsBatch();
                    if (!isNetworkAvailable()) {
                        sendVanEventsToFirebase(b, "no_snd_offline");
                    } else if (!isSendingEnabled) {
                        sendVanEventsToFirebase(b, "no_snd_wait_prv");
                    }
                    reportNotSentEvent = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHub.tracker.recordException(e);
        }
    }


    /**
     * Creates the test file handler on first use; its constructor and each write call
     * GameApp.showInterstitial.
     */
    public void saveLocally(String events) {
        if (testFileHandler == null) {
            testFileHandler = new VANTestFileHandler();
        }
        testFileHandler.writeEventsBatch(events);
    }

    /**
     * Queued on the executor, so the trim runs after the tasks already queued and never alongside
     * a file write.
     */
    public void deleteSentEventsFromFile() {
        executorService.execute(this::trimSentEventsFromFile);
    }

    /**
     * Parses the batch as a JSON array. Each entry with a name and id becomes a bundle named
     * name_prefix holding event_id, and ad_revenue entries are skipped. For example, name iap, id
     * 7 and prefix sent give iap_sent with event_id 7.
     */
    private void sendVanEventsToFirebase(String batch, String prefix) {
        updateFirebaseUserProperties();

        try {

            JsonValue root = reader.parse(batch);
            if (root != null) {
                int len = root.size;
                Bundle2[] bundles = new Bundle2[len];

                for (int i = 0; i < len; i++) {
                    JsonValue v = root.get(i);

                    String n = v.get("name").asString();
                    String id = v.get("id").asString();

                    if (n == null || id == null) {
                        continue;
                    }

                    if (n.equals(EventName.AD_REVENUE)) {
                        continue;
                    }

                    String name = n + "_" + prefix;
                    Bundle2 b = new Bundle2();
                    b.name = name;
                    b.put("event_id", id);
                    bundles[i] = b;
                }
                AnalyticsHub.tracker.logEvents(bundles);
            }

        } catch (Exception e) {
            AnalyticsHub.tracker.recordException(e);
        }
    }

    /**
     * Single-event form of the same renaming; it takes its bundle from the pool and skips
     * ad_revenue.
     */
    public void sendVanEventToFirebase(String eventName, String eventId, String prefix) {
        if (eventName.equals(EventName.AD_REVENUE)) return;

        String newName = eventName + "_" + prefix;
        Bundle2 b = Bundle2.obtain();
        b.name = newName;
        b.put("event_id", eventId);
        AnalyticsHub.tracker.logNamedEvent(b);
    }

    /**
     * Sends connectivity, cache file size in KB and user id as user properties; failures are
     * reported, never thrown.
     */
    private void updateFirebaseUserProperties() {
        try {
            AnalyticsHub.tracker.logUserProperties(new String[]{CONNECTIVITY, getConnectivity()},
                    new String[]{CACHE_SIZE, "" + fileHandler.getFileSizeKb()},
                    new String[]{USER_ID, GameApp.getSettings().getUserId()});
        } catch (Exception e) {
            AnalyticsHub.tracker.recordException(e);
        }
    }
}

/*
 * Starts a local VanServer for each test, launches the game offline and tracks events through
 * VANSystem. It then switches the network and waits until the server has the events and the local
 * queue file no longer holds them. The helper file() reads that file, and named() filters the
 * received event names by prefix while keeping the order the server got them in. The first test
 * checks batching and delivery with no repeats. The second checks that a 503 keeps events for
 * later, and that a batch the server refuses with 400 is dropped after one send.
 */
package com.velnedex.vanEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.VanServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's own analytics queue: events kept in a file, sent in batches, trimmed once the server has them. */
@RunWith(RobolectricTestRunner.class)
public class VANSystemTest {

    private static String file() {
        // Reads the queue file from Gdx local storage.
        return Gdx.files.local(VANFileHandler.FILE_NAME).readString();
    }

    private static List<String> named(VanServer van, String prefix) {
        List<String> names = new ArrayList<>();
        // Keeps the server's receiving order, which the list comparison in the first test relies
        // on.
        for (String name : van.names()) if (name.startsWith(prefix)) names.add(name);
        return names;
    }

    @Test
    public void offlineEventsGoOutAHundredABatchEachOnceAndLeaveTheFile() throws Exception {
        // try-with-resources closes the server at the end of each test.
        try (VanServer van = VanServer.startForGame()) {
            GameTestSupport.freshStart();
            GameTestSupport.network(false);   // the device starts offline
            GameHost host = GameTestSupport.launch();
            host.frames(40);
            VANSystem system = VANSystem.getInstance();
            List<String> tracked = new ArrayList<>();
            // 130 events are more than one batch of 100 holds.
            for (int i = 0; i < 130; i++) {
                tracked.add("test_" + i);
                system.trackEvent("test_" + i);
            }
            host.frames(10);
            assertTrue("nothing is sent while offline", van.batches.isEmpty());

            GameTestSupport.network(true);
            // Waits up to 15000 ms until all 130 have arrived.
            assertTrue(GameTestSupport.waitMillis(host, () -> named(van, "test_").size() >= tracked.size(), 15000));
            // The first batch holds 100 events, leaving the other 30 for a later one.
            assertEquals(100, new JsonReader().parse(van.batches.get(0)).size);
            // List equality means each event arrived once, in tracking order.
            assertEquals(tracked, named(van, "test_"));
            // Events the server has accepted are removed from the file.
            assertTrue(GameTestSupport.waitMillis(host, () -> !file().contains("test_"), 5000));
        }
    }

    @Test
    public void failedUploadKeepsEventsAndARefusedBatchIsDropped() throws Exception {
        try (VanServer van = VanServer.startForGame()) {
            GameTestSupport.freshStart();
            GameTestSupport.network(false);   // the device starts offline
            GameHost host = GameTestSupport.launch();
            host.frames(40);
            VANSystem system = VANSystem.getInstance();
            system.trackEvent("kept_event");

            // the server is down: the batch comes back 503, is reported and stays in the file
            van.available = false;
            GameTestSupport.network(true);
            // The failed upload is logged with a throwable whose message contains error:503.
            assertTrue(GameTestSupport.waitMillis(host, () -> ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                    .anyMatch(l -> l.throwable != null && l.throwable.getMessage().contains("error:503")), 5000));
            assertTrue(van.events.isEmpty());
            // The event the server turned down stays in the file for a later attempt.
            assertTrue(file().contains("kept_event"));

            van.available = true;
            GameTestSupport.network(true);
            assertTrue(GameTestSupport.waitMillis(host, () -> van.names().contains("kept_event"), 12000));
            // After delivery the event leaves the file.
            assertTrue(GameTestSupport.waitMillis(host, () -> !file().contains("kept_event"), 5000));

            // a line cut short makes the server refuse the batch (400): it is dropped, not resent for ever
            GameTestSupport.network(false);
            // The cut line is appended by a task on the system's executorService; the wait below
            // confirms that both it and the next event reach the file.
            system.executorService.execute(() -> Gdx.files.local(VANFileHandler.FILE_NAME).writeString("{\"name\":\"cut_sho\n", true));
            system.trackEvent("with_cut_line");
            assertTrue(GameTestSupport.waitMillis(host, () -> file().contains("with_cut_line"), 10000));   // both written
            GameTestSupport.network(true);
            // The refused batch is taken out of the file, along with the valid event tracked after
            // the cut line.
            assertTrue(GameTestSupport.waitMillis(host, () -> !file().contains("cut_sho"), 12000));
            // The valid event in the refused batch is lost with it, not delivered.
            assertFalse(van.names().contains("with_cut_line"));
            system.trackEvent("next_event");
            GameTestSupport.network(true);
            assertTrue(GameTestSupport.waitMillis(host, () -> van.names().contains("next_event"), 12000));
            // The cut line reaches the server in exactly one batch and is never resent.
            assertEquals(1, van.batches.stream().filter(b -> b.contains("cut_sho")).count());
        }
    }
}

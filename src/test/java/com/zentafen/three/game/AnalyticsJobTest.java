package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.game.board.MapScreen;
import com.badlogic.gdx.Gdx;
import com.velnedex.vanEvents.VANFileHandler;
import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.VanServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * A session, a level played offline and the banner's ad revenue reach Firebase and Adjust at
 * once and the game's own VAN server once the device is online; the sent events leave the VAN file;
 * the remote config fetch is applied.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Test
    public void levelEventsReachTrackersAndVanServer() throws Exception {
        try (VanServer van = VanServer.startForGame()) {
            GameTestSupport.freshStart();
            GameTestSupport.network(false);   // the device starts offline
            // a player past the first bonus level: Play starts level 1 itself
            GameTestSupport.prefs().edit().putInt("next.bonus.level", 1).commit();
            GameHost host = GameTestSupport.launchToTitle();
            GameTestSupport.tapText(host, "Play");
            assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600));
            host.key(KeyEvent.KEYCODE_BACK);
            GameTestSupport.tapText(host, "Main menu");
            host.frames(20);
            assertTrue(van.batches.isEmpty());

            GameTestSupport.network(true);
            assertTrue(GameTestSupport.waitMillis(host, () -> van.names().contains("game_finish"), 10000));
            assertTrue(van.names().containsAll(List.of("app_install", "app_open", "game_start", "ad_revenue")));
            assertTrue(GameTestSupport.waitMillis(host,
                    () -> !Gdx.files.local(VANFileHandler.FILE_NAME).readString().contains("game_finish"), 5000));

            List<String> logs = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) logs.add(item.tag + ": " + item.msg);
            assertTrue(logs.stream().anyMatch(l -> l.startsWith("FirebaseAnalytics: event sessions")));
            assertTrue(logs.stream().anyMatch(l -> l.startsWith("FirebaseAnalytics: event level_start")));
            assertTrue(logs.stream().anyMatch(l -> l.startsWith("FirebaseAnalytics: event level_pause_exit")));
            assertTrue(logs.stream().anyMatch(l -> l.startsWith("Adjust: start")));
            assertTrue(logs.stream().anyMatch(l -> l.startsWith("Adjust: ad revenue")));

            // the fetched defaults were applied: the level_start_N trigger level comes from level_update_max_level
            assertTrue(GameTestSupport.prefs().getLong("last.remote.config.fetch", 0) > 0);
            assertEquals(1000000, GameTestSupport.prefs().getInt("level.start.event", 0));
        }
    }
}

/*
 * Runs the game against a local PromotionServer to check promotion downloads and the menu's popup
 * queue. Preferences seeded before launch turn cross-promotion on. The first test checks that the
 * rate-app popup takes precedence on two menu visits. After it, the promotion popup reports a view
 * to the server and a tap starts a VIEW intent to the server's click endpoint. The second test
 * first points the game at a plain HttpServer answering 503, then switches to the working server
 * through a system property and a pause-resume. It checks that the refused check is released and
 * that a later check downloads the picture.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import app.core.GameApp;
import app.game.board.MapScreen;
import app.game.board.TutorialScreen;
import app.popup.actions.BoostPopup;
import app.popup.actions.PausePopup;
import app.popup.actions.RateAppPopup;
import app.ui.popup.PromotionPopup;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.PromotionServer;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The promotion pictures come from the promotions server; back on the menu its popup queue shows the
 * rate-app popup, then the promotion picture, which reports viewed and opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsJobTest {

    @Test
    public void menuQueueShowsRatePopupThenDownloadedPromotion() throws Exception {
        // try-with-resources closes the server when the test ends, whether it passes or fails.
        try (PromotionServer server = PromotionServer.startForGame()) {
            // The picture's bytes come from a PNG in the game's assets; the test checks only that
            // a file appears at the expected local path.
            server.addPicture("puzzle", "banner.png", Files.readAllBytes(Paths.get("src/main/assets/atlases/avatars.png")));
            // the remote config fetched in the last hour switched cross-promotion on; the rate prompt is due from level 10
            GameTestSupport.prefs().edit().putBoolean("flag.cross.promo", true).putLong("last.remote.config.fetch", System.currentTimeMillis())
                    .putInt("next.rate.request", 10).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
            GameHost host = GameTestSupport.launchToMenu(100);
            GameTestSupport.network(true);
            assertTrue(GameTestSupport.waitMillis(host, () -> Gdx.files.local("promotions/pictures/puzzle/banner.png").exists(), 10000));
            assertTrue(host.waitFor(() -> GameHost.find(RateAppPopup.class) != null, 60));
            host.frames(30);
            // Back dismisses the rate popup without an answer, so next.rate.request stays 10 and
            // the next menu visit asks again.
            host.key(KeyEvent.KEYCODE_BACK);   // put off: asked again on the next visit
            assertEquals(10, GameTestSupport.prefs().getInt("next.rate.request", 0));

            // a level, and back to the menu through the loading screen
            host.tap(LevelsTestSupport.button(12));
            // Opening level 12 passes through BoostPopup; the last child of its content (peek on
            // the libGDX Array) is tapped to start the level.
            assertTrue(host.waitFor(() -> GameHost.find(BoostPopup.class) != null, 60));
            host.frames(30);
            host.tap(GameHost.find(BoostPopup.class).content.getChildren().peek());
            assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600));
            host.frames(30);
            // Back during play opens the pause popup, whose Main menu text returns to
            // TutorialScreen.
            host.key(KeyEvent.KEYCODE_BACK);
            assertTrue(host.waitFor(() -> GameHost.find(PausePopup.class) != null, 120));
            host.frames(30);
            GameTestSupport.tapText(host, "Main menu");
            assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 600));

            assertTrue(host.waitFor(() -> GameHost.find(RateAppPopup.class) != null, 60));
            // The promotion is queued behind the rate popup, so it must not show while that popup
            // is open.
            assertNull("the promotion waits for the rate popup", GameHost.find(PromotionPopup.class));
            host.frames(30);
            // Closing with the exit button moves the next request from level 10 to 15.
            host.tap(GameHost.find(RateAppPopup.class).exitButton);
            assertEquals("asked again 5 levels later", 15, GameTestSupport.prefs().getInt("next.rate.request", 0));
            assertTrue(host.waitFor(() -> GameHost.find(PromotionPopup.class) != null, 120));
            // The view report reaches the server asynchronously, so it is polled for up to 5
            // seconds. Each recorded report is a map of its parameters.
            assertTrue(GameTestSupport.waitMillis(host, () -> !server.viewed.isEmpty(), 5000));
            assertEquals("banner.png", server.viewed.get(0).get("picName"));
            assertEquals("menu_popup", server.viewed.get(0).get("medium"));

            // The first child of the popup content is the picture. Tapping it starts an activity,
            // which is captured through Robolectric's shadow of the host activity.
            host.tap(GameHost.find(PromotionPopup.class).content.getChildren().first());
            Intent link = Shadows.shadowOf(host.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // The link goes through the server's click endpoint and carries the target app and the
            // medium as query parameters.
            assertTrue(link.getDataString(), link.getDataString().startsWith(server.url() + "/promotions/clicked?"));
            assertTrue(link.getDataString(), link.getDataString().contains("targetAppName=puzzle") && link.getDataString().endsWith("medium=menu_popup"));
            assertTrue(host.waitFor(() -> GameHost.find(PromotionPopup.class) == null, 120));
        }
    }

    /** A check that the server refuses leaves the next due check free to run: back from the background it downloads. */
    @Test
    public void aRefusedCheckLetsTheNextDueCheckDownload() throws Exception {
        // Counts the requests that reached the failing server.
        AtomicInteger refused = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port. The handler answers every path with
        // 503 and, through length -1, no body.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            refused.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        try (PromotionServer server = PromotionServer.startForGame()) {
            server.addPicture("puzzle", "banner.png", Files.readAllBytes(Paths.get("src/main/assets/atlases/avatars.png")));
            // cross-promotion is on and a check that an earlier session planned is due; this start's check meets a
            // server that is down
            GameTestSupport.prefs().edit().putBoolean("flag.cross.promo", true).putLong("last.remote.config.fetch", System.currentTimeMillis())
                    .putString("NEXT_TIME_TO_CHECK_UPDATES_KEY", "0/0:0:0.0:0:false:0").commit();
            // The property redirects the game's promotion requests, so this launch's due check
            // meets the failing server.
            System.setProperty(PromotionServer.PROPERTY, "http://" + down.getAddress().getAddress().getHostAddress() + ":" + down.getAddress().getPort());
            GameHost host = GameTestSupport.launch();
            GameTestSupport.network(true);
            assertTrue(GameTestSupport.waitMillis(host, () -> refused.get() > 0, 10000));
            // activeRequests returning to 0 shows the refused request was finished rather than
            // left counted as running.
            assertTrue("the refused check still counts as running", GameTestSupport.waitMillis(host, () -> GameApp.instance.gameTimer.activeRequests == 0, 5000));

            // After the property points at the working server, a pause and resume of the host
            // triggers the next due check, which must download.
            System.setProperty(PromotionServer.PROPERTY, server.url());
            host.pauseAndResume();
            assertTrue(GameTestSupport.waitMillis(host, () -> Gdx.files.local("promotions/pictures/puzzle/banner.png").exists(), 10000));
        } finally {
            // The failing server stops with no delay, even when the test fails.
            down.stop(0);
        }
    }
}

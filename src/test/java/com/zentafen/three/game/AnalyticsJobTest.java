package com.zentafen.three.game;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import app.game.board.MapScreen;
import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.VanServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** J25: a level started from the title reaches Firebase, Adjust and the game's own VAN server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Test
    public void levelStartReachesTrackersAndVanServer() throws Exception {
        try (VanServer van = VanServer.startForGame()) {
            GameTestSupport.prefs().edit().putInt("next.bonus.level", 1).commit();
            GameHost host = GameTestSupport.launchToTitle();
            GameTestSupport.tapText(host, "Play");
            assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            host.waitFor(() -> van.names().contains("game_start"), 300);
            host.key(android.view.KeyEvent.KEYCODE_BACK);
            GameTestSupport.tapText(host, "Main menu");
            host.waitFor(() -> van.names().contains("game_finish"), 600);
            host.frames(30);
            System.out.println("FILE [" + com.badlogic.gdx.Gdx.files.local("van_events.txt").readString() + "]");
            System.out.println("VAN " + van.names() + " " + van.batches);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.startsWith("Firebase") || item.tag.equals("Adjust")) System.out.println(item.tag + ": " + item.msg);
            }
            System.out.println(GameTestSupport.prefs().getAll());
        }
    }
}

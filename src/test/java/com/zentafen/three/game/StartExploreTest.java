package com.zentafen.three.game;

import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.GameStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartExploreTest {
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        GameTestSupport.prefs().edit().putInt("last-world", 0).putInt("last-level", 11).putInt("user.age", 13).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).putInt("COINS_ID", 77).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> false, 60);
        app.core.GameApp.getSettings().setCurrentLevel(13);
        app.core.GameApp.getSettings().recordLevelResult(2, 1500);
        System.out.println("REC " + app.core.GameApp.getSettings().getLevelStatus(1, 1));
        host.finish();
        System.out.println("FINISHED " + host.activity.isFinishing() + " " + host.activity.isDestroyed() + " first " + GameTestSupport.prefs().getBoolean("first.session", true) + " db " + app.core.GameApp.instance.database);
        GameHost host2 = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host2, "Play");
        host2.waitFor(() -> false, 100);
        System.out.println("SCREEN2 " + GameHost.screen() + " REC " + app.core.GameApp.getSettings().getLevelStatus(1, 1) + " stars " + app.core.GameApp.getDatabase().getRecord(1, 0).stars);
        GameStart.printStages();
    }
}

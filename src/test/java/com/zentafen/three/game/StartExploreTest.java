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
        GameTestSupport.prefs().edit().putInt("last-world", 0).putInt("last-level", 11).putInt("user.age", 13).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> false, 150);
        System.out.println("SCREEN " + GameHost.screen());
        GameStart.printStages();
        host.key(android.view.KeyEvent.KEYCODE_BACK);
        host.waitFor(() -> false, 30);
        System.out.println("AFTER BACK SCREEN " + GameHost.screen());
        GameStart.printStages();
    }
}

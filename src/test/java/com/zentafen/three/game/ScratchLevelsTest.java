package com.zentafen.three.game;

import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.GameStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchLevelsTest {
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        GameTestSupport.prefs().edit().putInt("last-world", 0).putInt("last-level", 10).putString("daily.bonus.day", new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date())).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.frames(200);
        System.out.println("SCREEN " + GameHost.screen());
        GameStart.printStages();
    }
}

package com.zentafen.three.game;

import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.GameStart;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopExploreTest {
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "progress.data")))) {
            out.writeInt(1);
            for (int i = 0; i < 11; i++) { out.write(3); out.writeInt(3); }
        }
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("COINS_ID", 100).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.find(app.ui.menu.actions.MoneyCounter.class) != null, 300);
        host.waitFor(() -> false, 60);
        System.out.println("SCREEN " + GameHost.screen());
        GameStart.printStages();
        host.tap(GameHost.find(app.ui.menu.actions.MoneyCounter.class));
        host.waitFor(() -> false, 60);
        System.out.println("AFTER COUNTER");
        GameStart.printStages();
    }
}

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
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("COINS_ID", 500).putInt("DYNAMITE_ID", 0).putInt("LIGHTENING_ID", 3).putInt("HYPER_ID", 3).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.find(app.ui.menu.actions.MoneyCounter.class) != null, 300);
        host.waitFor(() -> GameHost.findText("12") != null, 300);
        System.out.println("SCREEN " + GameHost.screen());
        GameTestSupport.tapText(host, "12");
        host.frames(60);
        System.out.println("AFTER LEVEL");
        host.tap(GameHost.find(a -> a instanceof com.zentafen.three.game.gui.popup.components.BoostItemComp && "DYNAMITE_ID".equals(((com.zentafen.three.game.gui.popup.components.BoostItemComp) a).mItemId)));
        host.frames(60);
        System.out.println("AFTER BOOST");
        GameStart.printStages();
        GameTestSupport.tapText(host, "Buy");
        host.frames(60);
        System.out.println("AFTER BUY " + GameTestSupport.prefs().getAll());
        GameStart.printStages();
    }
}

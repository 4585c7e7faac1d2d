package com.zentafen.three.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.PromotionServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scratch exploration of promotions (removed before the end). */
@RunWith(RobolectricTestRunner.class)
public class ScratchPromoTest {
    @Test
    public void explore() throws Exception {
        try (PromotionServer server = PromotionServer.startForGame()) {
            server.addPicture("puzzle", "banner.png", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/atlases/avatars.png")));
            GameTestSupport.prefs().edit().putInt("user.age", 13).putBoolean("flag.cross.promo", true).putInt("next.rate.request", 10).putLong("last.remote.config.fetch", System.currentTimeMillis())
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
            GameTestSupport.writeProgress(11, 3);
            GameHost host = GameTestSupport.launchToTitle();
            System.out.println("manager " + app.core.GameApp.instance.gameTimer);
            boolean got = GameTestSupport.waitMillis(host, () -> com.badlogic.gdx.Gdx.files.local("promotions/picturesVersion.txt").exists(), 8000);
            System.out.println("downloaded " + got + " " + com.badlogic.gdx.Gdx.files.local("promotions/pictures/puzzle").list().length);
            GameTestSupport.tapText(host, "Play");
            host.waitFor(() -> GameHost.screen() instanceof app.game.board.TutorialScreen, 600);
            host.frames(60);
            ScratchSettingsTest.dump("menu2");
            System.out.println("entries " + app.promotions.PromotionsManager.getInstance().entries.size + " queue " + app.ui.popup.PopupManager.getInstance().stack);
        }
    }
}

package com.zentafen.three.game;

import static org.junit.Assert.assertTrue;

import app.game.board.MapScreen;
import app.game.board.TutorialScreen;
import com.badlogic.gdx.Gdx;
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
        org.robolectric.shadows.ShadowLog.stream = System.out;
        try (PromotionServer server = PromotionServer.startForGame()) {
            server.addPicture("puzzle", "banner.png", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/atlases/avatars.png")));
            GameTestSupport.prefs().edit().putInt("user.age", 13).putBoolean("flag.cross.promo", true).putInt("next.rate.request", 10).putLong("last.remote.config.fetch", System.currentTimeMillis())
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
            GameTestSupport.writeProgress(11, 3);
            GameHost host = GameTestSupport.launchToTitle();
            Gdx.app.setLogLevel(3); System.out.println("T0 " + System.currentTimeMillis());
            GameTestSupport.network(true);
            boolean got = GameTestSupport.waitMillis(host, () -> Gdx.files.local("promotions/picturesVersion.txt").exists(), 8000);
            for (int i = 0; i < 10 && !got; i++) { got = GameTestSupport.waitMillis(host, () -> Gdx.files.local("promotions/picturesVersion.txt").exists(), 1000); System.out.println("t " + System.currentTimeMillis() + " active " + app.core.GameApp.instance.gameTimer.activeRequests + " files " + java.util.Arrays.toString(Gdx.files.local("promotions/pictures/puzzle").list())); }
            System.out.println("downloaded " + got + " " + System.currentTimeMillis());
            GameTestSupport.tapText(host, "Play");
            assertTrue(host.waitFor(() -> GameHost.find(app.popup.actions.RateAppPopup.class) != null, 600));
            host.frames(30);
            host.key(android.view.KeyEvent.KEYCODE_BACK);
            host.frames(60);
            System.out.println("after back " + app.ui.popup.PopupManager.getInstance().size() + " next " + GameTestSupport.prefs().getInt("next.rate.request", -1));
            host.tap(LevelsTestSupport.button(12));
            assertTrue(host.waitFor(() -> GameHost.find(app.popup.actions.BoostPopup.class) != null, 60));
            host.frames(30);
            host.tap(GameHost.find(app.popup.actions.BoostPopup.class).content.getChildren().peek());
            assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600));
            host.frames(60);
            System.out.println("entries " + app.promotions.PromotionsManager.getInstance().entries.size + " loaded " + (app.promotions.PromotionsManager.getInstance().entries.size > 0 && app.promotions.PromotionsManager.getInstance().entries.first().loaded));
            host.key(android.view.KeyEvent.KEYCODE_BACK);
            assertTrue(host.waitFor(() -> GameHost.find(app.popup.actions.PausePopup.class) != null, 120));
            host.frames(30);
            GameTestSupport.tapText(host, "Main menu");
            assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 600));
            host.frames(60);
            ScratchSettingsTest.dump("menu2");
            System.out.println("queue " + app.ui.popup.PopupManager.getInstance().stack);
        }
    }
}

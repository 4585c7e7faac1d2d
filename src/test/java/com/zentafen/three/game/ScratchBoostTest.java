package com.zentafen.three.game;

import app.levels.ui.LevelButton;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.GameStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchBoostTest {
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        GameTestSupport.prefs().edit().putInt("last-world", 0).putInt("last-level", 10)
            .putLong("LAST_REWARD_TIME", System.currentTimeMillis())
            .putInt("DYNAMITE_ID", 0).putInt("LIGHTENING_ID", 2).putInt("HYPER_ID", 1).putInt("COINS_ID", 500).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.find(LevelButton.class) != null, 600);
        host.frames(30);

        LevelButton b12 = (LevelButton) GameHost.find(a -> a instanceof LevelButton && ((LevelButton) a).labelText.toString().equals("12"));
        System.out.println("B12 " + b12.regionName);
        host.tap(b12);
        host.frames(60);
        System.out.println("AFTER12 screen=" + GameHost.screen() + " popup=" + GameHost.find(app.popup.actions.BoostPopup.class));
        app.popup.actions.BoostPopup bp = GameHost.find(app.popup.actions.BoostPopup.class);
        host.tap(bp.levelPanel.dynamiteButton);
        host.frames(60);
        c.g.a.a.b1.o.shop.ItemPricePopup ip = GameHost.find(c.g.a.a.b1.o.shop.ItemPricePopup.class);
        System.out.println("IP " + ip);
        host.tap(GameHost.findText("Buy").getParent().getParent());
        host.frames(60);
        System.out.println("BOUGHT coins=" + app.assets.Assets.getCoins() + " dyn=" + app.assets.Assets.getBoostCount("DYNAMITE_ID") + " checked=" + bp.levelPanel.dynamiteButton.isChecked() + " ip=" + GameHost.find(c.g.a.a.b1.o.shop.ItemPricePopup.class));
        Actor play = bp.content.getChildren().peek();
        System.out.println("PLAY " + play);
        host.tap(play);
        host.frames(5);
        System.out.println("SCR1 " + GameHost.screen());
        host.waitFor(() -> GameHost.screen() instanceof app.game.board.MapScreen, 600);
        System.out.println("SCR2 " + GameHost.screen() + " dyn=" + app.assets.Assets.getBoostCount("DYNAMITE_ID") + " queue=" + app.levels.LevelState.pendingQueue + " moves=" + app.levels.LevelState.currentLevel);
        for (int i = 0; i < 30; i++) { host.frames(5); app.game.board.BoardScreen bs = app.game.board.BoardScreen.current; System.out.println("POP " + bs.popupLayer.popup.getX() + "," + bs.popupLayer.popup.getY() + " vis=" + bs.popupLayer.popup.isVisible() + " parent=" + (bs.popupLayer.popup.getParent() != null) + " a=" + bs.popupLayer.popup.getColor().a + " s=" + bs.popupLayer.popup.getScaleX() + " target=" + bs.popupLayer.popup.x + "," + bs.popupLayer.popup.y + " t=" + System.currentTimeMillis() + " hasMoves=" + bs.hasMoves()); }
        GameStart.printStages();
    }
}

package com.zentafen.three.game;

import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.GameStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObstacleJobTest {

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        GameTestSupport.prefs().edit().putInt("last-world", 0).putInt("last-level", 11).putInt("user.age", 13).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.screen() instanceof app.game.board.TutorialScreen, 600);
        host.frames(60);
        new app.levels.ui.LevelList.LevelClickAction(Integer.getInteger("lvl", 13)).run();
        host.frames(60);
        app.popup.actions.BoostPopup popup = GameHost.find(app.popup.actions.BoostPopup.class);
        System.out.println("POPUP " + popup);
        com.badlogic.gdx.scenes.scene2d.Actor play = GameHost.find(a -> a instanceof com.badlogic.gdx.scenes.scene2d.Group && a.getParent() != null && ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren().size == 2 && ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren().get(1) instanceof game.board.hud.AtlasImageActor && isIn(a, popup));
        System.out.println("PLAY " + play);
        host.tap(play);
        host.waitFor(() -> GameHost.screen() instanceof app.game.board.MapScreen, 600);
        host.frames(300);
        System.out.println("SCREEN " + GameHost.screen());
        GameStart.printStages();
    }
    static boolean isIn(com.badlogic.gdx.scenes.scene2d.Actor a, com.badlogic.gdx.scenes.scene2d.Actor p) {
        for (; a != null; a = a.getParent()) if (a == p) return true;
        return false;
    }
}

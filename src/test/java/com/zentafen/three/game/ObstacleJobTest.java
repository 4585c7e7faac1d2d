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
        dump();
        for (int n = Integer.getInteger("from", 20); n <= Integer.getInteger("to", 22); n++) {
            app.core.GameApp.getSettings().setCurrentLevel(n);
            new app.ui.menu.actions.FirstOpenTask(n).run();
            host.frames(200);
            System.out.println("LEVEL " + n + " " + GameHost.screen());
            dump();
        }
    }
    static void dump() {
        app.board.GameBoard b = app.board.GameBoard.getInstance();
        StringBuilder sb = new StringBuilder();
        for (int r = 7; r >= 0; r--) {
            sb.append("y=").append(r).append(' ');
            for (int c = 0; c < 8; c++) {
                app.game.rocket.Cell cell = b.getCell(c, r);
                game.gem.Gem g = cell.occupant;
                sb.append(String.format("%2d/%02x/%s/%s%s ", cell.type, cell.stateBits,
                        cell.behavior == null ? "-" : cell.behavior.getClass().getSimpleName().substring(0, 4),
                        g == null ? "--" : g.type + ":" + g.color, cell.enabled ? "" : "X"));
            }
            sb.append('\n');
        }
        System.out.println(sb);
    }

    static boolean isIn(com.badlogic.gdx.scenes.scene2d.Actor a, com.badlogic.gdx.scenes.scene2d.Actor p) {
        for (; a != null; a = a.getParent()) if (a == p) return true;
        return false;
    }
}

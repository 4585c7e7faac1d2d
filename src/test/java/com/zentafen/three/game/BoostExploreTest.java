package com.zentafen.three.game;

import app.assets.Assets;
import app.game.board.MapScreen;
import app.popup.actions.BonusLevelPopup;
import app.ui.popup.PopupManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoostExploreTest {
    static void dump() {
        for (Actor a : GameHost.actors()) {
            String n = a.getClass().getSimpleName();
            if (n.equals("Cell") || n.equals("Gem") || n.equals("Image")) continue;
            System.out.println("  " + n + " " + (a instanceof com.badlogic.gdx.scenes.scene2d.ui.Label ? ((com.badlogic.gdx.scenes.scene2d.ui.Label) a).getText() : "") + " " + a.getX() + "," + a.getY() + " " + a.getWidth() + "x" + a.getHeight());
        }
    }
    static void state() {
        System.out.println("STATE screen=" + GameHost.screen() + " bonus=" + app.levels.LevelLoader.bonusActive + " stack=" + PopupManager.getInstance().stack
            + " H=" + Assets.getBoostCount("HAMMER_ID") + " A=" + Assets.getBoostCount("ARROW_ID") + " R=" + Assets.getBoostCount("ROCKET_ID") + " S=" + Assets.getBoostCount("SHUFFLE_ID") + " coins=" + Assets.getCoins()
            + " lvl=" + app.core.GameApp.getSettings().currentLevel + "/" + app.core.GameApp.getSettings().unlockedLevel
            + " hasMoves=" + (app.game.board.BoardScreen.current == null ? "-" : app.game.board.BoardScreen.current.hasMoves() + " busy=" + app.game.board.BoardScreen.current.isBusy() + " tut=" + app.game.board.BoardScreen.current.tutorialLayer.isLayerVisible()));
    }
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.screen() instanceof MapScreen, 300);
        host.waitFor(() -> false, 150);
        state();
        BonusLevelPopup p = GameHost.find(BonusLevelPopup.class);
        System.out.println("POPUP " + p);
        if (p != null) {
            host.tap(p.exitButton);
            host.waitFor(() -> false, 60);
        }
        state();
        dump();
        Actor hammer = GameHost.find(a -> a instanceof app.ui.boost.HammerBoost);
        System.out.println("HAMMER " + hammer);
        if (hammer != null) {
            System.out.println("at " + GameHost.toScreen(hammer, hammer.getWidth()/2, hammer.getHeight()/2));
            host.tap(hammer);
            host.waitFor(() -> false, 20);
            state();
            System.out.println("guide " + app.ui.tasks.PowerupGuide.getInstance().active);
            Actor board = app.board.GameBoard.getInstance();
            host.tap(GameHost.toScreen(board, 3 * 55 + 27, 3 * 55 + 27).x, GameHost.toScreen(board, 3 * 55 + 27, 3 * 55 + 27).y);
            host.waitFor(() -> false, 60);
            state();
            System.out.println("guide " + app.ui.tasks.PowerupGuide.getInstance().active);
        }
    }
}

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
        if (Boolean.getBoolean("skipbonus")) GameTestSupport.prefs().edit().putInt("next.bonus.level", 1).commit();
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
        host.waitFor(() -> false, 200);
        state();
        dump();
        System.out.println("TUT visible=" + app.game.board.BoardScreen.current.tutorialLayer.isLayerVisible() + " text=" + (GameHost.findText("hammer") == null ? null : GameHost.findText("hammer").getText()));
        String[] names = {"HAMMER", "ARROW", "ROCKET", "SHUFFLE"};
        for (String n : names) {
            Actor slot = ((app.ui.boost.BoostSlot) GameHost.find(a -> a instanceof app.ui.boost.BoostSlot && ((app.ui.boost.BoostSlot) a).boostId.equals(n + "_ID"))).boost;
            host.waitFor(() -> app.board.GameBoard.getInstance().hasNoMoves(), 300);
            host.tap(slot);
            host.waitFor(() -> false, 10);
            System.out.println(n + " guide " + app.ui.tasks.PowerupGuide.getInstance().active + " tut=" + app.game.board.BoardScreen.current.tutorialLayer.isLayerVisible() + " hasMoves=" + app.game.board.BoardScreen.current.hasMoves());
            Actor board = app.board.GameBoard.getInstance();
            com.badlogic.gdx.math.Vector2 v = GameHost.toScreen(board, 3 * 55 + 27, 3 * 55 + 27);
            host.tap(v.x, v.y);
            host.waitFor(() -> false, 150);
            state();
            for (int u = 0; u < 8; u++) for (int w = 0; w < 8; w++) { app.game.rocket.Cell c = app.board.GameBoard.getInstance().getCell(u, w); game.gem.Gem g = c.occupant;
                if (c.isLocked() || (g != null && !g.isIdle())) System.out.println("  BUSY " + u + "," + w + " locked=" + c.isLocked() + " gem=" + (g == null ? null : g.type + ":" + g.color + " flags=" + g.flags)); }
            System.out.println(n + " guide after " + app.ui.tasks.PowerupGuide.getInstance().active);
        }
        Assets.prefs().putInteger("HAMMER_ID", 0).flush();
        app.skeleton.GameRegistry.inventory.children.get("BOTTOM_PANEL").reset();
        host.waitFor(() -> app.board.GameBoard.getInstance().hasNoMoves(), 300);
        host.tap(GameHost.find(a -> a instanceof app.ui.boost.HammerBoost));
        host.frames(30);
        state();
        c.g.a.a.b1.o.shop.ItemPricePopup ip = GameHost.find(c.g.a.a.b1.o.shop.ItemPricePopup.class);
        System.out.println("IPP " + (ip != null));
        dump();
        GameTestSupport.tapText(host, "Buy");
        host.frames(30);
        System.out.println("SHOP " + (GameHost.find(c.g.a.a.b1.o.shop.ShopPopup.class) != null) + " stack=" + PopupManager.getInstance().stack.size());
        PopupManager.getInstance().dismiss(PopupManager.getInstance().stack.get(0));
        host.frames(30);
        Assets.addCoins(1000);
        GameTestSupport.tapText(host, "Buy");
        host.frames(60);
        state();
        System.out.println("after buy guide=" + app.ui.tasks.PowerupGuide.getInstance().active + " ipp=" + (GameHost.find(c.g.a.a.b1.o.shop.ItemPricePopup.class) != null));
    }
    @Test
    public void prelevel() throws Exception {
        if (!Boolean.getBoolean("pre")) return;
        LevelsTestSupport.passedLevels(3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
        GameTestSupport.prefs().edit().putInt("DYNAMITE_ID", 2).putInt("LIGHTENING_ID", 2).putInt("HYPER_ID", 2).putInt("COINS_ID", 500).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> LevelsTestSupport.button(11) != null, 600);
        host.tap(LevelsTestSupport.button(11));
        host.waitFor(() -> GameHost.find(app.popup.actions.BoostPopup.class) != null, 60);
        host.frames(30);
        app.popup.actions.BoostPopup bp = GameHost.find(app.popup.actions.BoostPopup.class);
        System.out.println("BP " + (bp != null));
        host.tap(bp.levelPanel.dynamiteButton);
        host.tap(bp.levelPanel.hyperButton);
        host.frames(10);
        host.tap(bp.content.getChildren().peek());
        host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600);
        for (int i = 0; i < 20; i++) {
            host.frames(20);
            StringBuilder sb = new StringBuilder();
            for (int u = 0; u < 8; u++) for (int w = 0; w < 8; w++) { game.gem.Gem g = app.board.GameBoard.getInstance().getCell(u, w).occupant; if (g != null && g.type != 0) sb.append(u + "," + w + ":t" + g.type + (g.isIdle() ? "" : "*") + " "); }
            System.out.println("PRE " + i + " queue=" + app.levels.LevelState.pendingQueue + " phase=" + app.game.board.BoardScreen.current.phase + " hasMoves=" + app.game.board.BoardScreen.current.hasMoves() + " D=" + Assets.getBoostCount("DYNAMITE_ID") + " Y=" + Assets.getBoostCount("HYPER_ID") + " specials=" + sb);
        }
    }
    @Test
    public void arrowFirst() throws Exception {
        if (!Boolean.getBoolean("arrow")) return;
        GameTestSupport.prefs().edit().putBoolean("flag.hammer.tutorial", true).putBoolean("flag.arrow.tutorial", true)
                .putBoolean("flag.rocket.tutorial", true).putBoolean("flag.shuffle.tutorial", true).commit();
        GameHost host = BoosterJobTest.launchToLevel1();
        host.waitFor(() -> app.game.board.BoardScreen.current.hasMoves() && app.board.GameBoard.getInstance().hasNoMoves(), 600);
        state();
        for (String id : new String[]{"ROCKET_ID", "SHUFFLE_ID", "ARROW_ID"}) {
        host.waitFor(() -> app.game.board.BoardScreen.current.hasMoves() && app.board.GameBoard.getInstance().hasNoMoves(), 600);
        String before = sig();
        host.tap(BoosterJobTest.slot(id).boost);
        System.out.println(id + " armed " + app.ui.tasks.PowerupGuide.getInstance().active);
        com.badlogic.gdx.math.Vector2 at = BoosterJobTest.cell(3, 3);
        host.tap(at.x, at.y);
        for (int i = 0; i < 6; i++) { host.frames(25); System.out.println(id + " changed=" + !before.equals(sig()) + " noMoves=" + app.board.GameBoard.getInstance().hasNoMoves() + " score=" + app.levels.LevelState.moveCount); }
        }
    }
    @Test
    public void wave() throws Exception {
        if (!Boolean.getBoolean("wave")) return;
        GameTestSupport.prefs().edit().putBoolean("flag.hammer.tutorial", true).commit();
        GameHost host = BoosterJobTest.launchToLevel1();
        host.waitFor(() -> app.game.board.BoardScreen.current.hasMoves() && app.board.GameBoard.getInstance().hasNoMoves(), 600);
        String before = sig();
        new app.ui.tasks.ColumnDropTask(3).run();
        for (int i = 0; i < 60; i++) {
            host.frame();
            if (i % 6 == 0) { StringBuilder sb = new StringBuilder("ROW3 "); for (int u = 0; u < 8; u++) { game.gem.Gem g = app.board.GameBoard.getInstance().getCell(u, 3).occupant; sb.append(g == null ? "-" : g.type + ":" + g.color + " f" + g.flags + " a" + g.getActions().size + " y" + g.getY() + " x" + g.getX() + " act=" + app.board.GameBoard.getInstance().getCell(u, 3).isActive()).append(" | "); } System.out.println(sb); }
            for (com.badlogic.gdx.scenes.scene2d.Action a : app.board.GameBoard.getInstance().getActions()) {
                if (a instanceof app.effect.WaveEffect.WaveAction) { app.effect.WaveEffect.WaveAction w = (app.effect.WaveEffect.WaveAction) a;
                    System.out.println("WA v=" + w.vertical + " r=" + w.rightIndex + " l=" + w.leftIndex + " hi=" + w.highRow + " lo=" + w.lowRow + " d=" + w.distance + " sx=" + w.startY + " by=" + w.baseY + " fin=" + w.finished + " el=" + w.elapsed + " max=" + w.maxTime + " vel=" + w.velocity); }

            }
        }
        System.out.println("changed " + !before.equals(sig()));
    }
    static String sig() { StringBuilder sb = new StringBuilder(); for (int u = 0; u < 8; u++) for (int v = 0; v < 8; v++) { game.gem.Gem g = app.board.GameBoard.getInstance().getCell(u, v).occupant; sb.append(g == null ? "-" : g.color + "@" + System.identityHashCode(g)).append(' '); } return sb.toString(); }
}

package com.zentafen.three.game;

import app.board.GameBoard;
import app.game.board.BoardScreen;
import app.game.board.MapScreen;
import app.levels.LevelState;
import com.badlogic.gdx.math.Vector2;
import com.zentafen.three.host.GameHost;
import game.gem.Gem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardExploreTest {
    static void dump(String tag) {
        GameBoard b = BoardScreen.current.board;
        StringBuilder sb = new StringBuilder(tag + " score=" + LevelState.moveCount + " moves=" + LevelState.currentLevel + " phase=" + BoardScreen.current.phase + " hasMoves=" + BoardScreen.current.hasMoves() + "\n");
        for (int v = 7; v >= 0; v--) {
            for (int u = 0; u < 8; u++) {
                Gem g = b.getCell(u, v).occupant;
                sb.append(g == null ? " . " : (" " + g.color + (g.type == 0 ? " " : "t" + g.type).charAt(0))).append(g != null && g.type != 0 ? "t" + g.type : "").append(g != null && !g.isIdle() ? "*" : "").append(' ');
            }
            sb.append('\n');
        }
        System.out.println(sb);
    }

    static Vector2 cell(int u, int v) {
        GameBoard b = BoardScreen.current.board;
        return GameHost.toScreen(b.getCell(u, v), 27.5f, 27.5f);
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("next.bonus.level", 1).commit();
        int passed = Integer.getInteger("passed", 0);
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "progress.data")))) {
            out.writeInt(1);
            for (int i = 0; i < passed; i++) { out.write(3); out.writeInt(5000); }
        }
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.screen() instanceof MapScreen, 600);
        host.frames(200);
        dump("start");
        com.zentafen.three.host.GameStart.printStages();
        String[] sw = System.getProperty("swaps", "3,3,3,4;0,0,1,0").split(";");
        for (String one : sw) {
            String[] q = one.split(",");
            Vector2 p0 = cell(Integer.parseInt(q[0]), Integer.parseInt(q[1])), p1 = cell(Integer.parseInt(q[2]), Integer.parseInt(q[3]));
            host.drag(p0.x, p0.y, p1.x, p1.y);
            for (int i = 0; i < 5; i++) { host.frames(8); dump("swap " + one + " +" + (i * 8)); }
            host.frames(150);
            dump("swap " + one + " settled");
        }
        if (sw.length > 0) return;
        Vector2 a = cell(3, 3), c = cell(3, 4);
        System.out.println("drag " + a + " -> " + c);
        com.badlogic.gdx.scenes.scene2d.Stage st = BoardScreen.current.shared;
        System.out.println("proc=" + (com.badlogic.gdx.Gdx.input.getInputProcessor() == st) + " listeners=" + st.getRoot().getListeners() + " capture=" + st.getRoot().getCaptureListeners());
        st.addCaptureListener(e -> { if (e instanceof com.badlogic.gdx.scenes.scene2d.InputEvent) { com.badlogic.gdx.scenes.scene2d.InputEvent ie=(com.badlogic.gdx.scenes.scene2d.InputEvent)e; System.out.println("EV " + ie.getType() + " " + ie.getStageX() + "," + ie.getStageY() + " target=" + ie.getTarget()); } return false; });
        GameBoard gb = BoardScreen.current.board;
        for (com.badlogic.gdx.scenes.scene2d.EventListener l : st.getRoot().getListeners()) if (l instanceof app.input.listener.DragPanListener) {
            app.input.listener.DragPanListener d = (app.input.listener.DragPanListener) l;
            final app.input.listener.BoardListener real = d.grid;
            d.grid = (app.input.listener.BoardListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{app.input.listener.BoardListener.class}, (pr, m, args) -> { Object r = m.invoke(real, args); System.out.println("GRID " + m.getName() + java.util.Arrays.toString(args) + " -> " + r); return r; });
        }
        host.touch(android.view.MotionEvent.ACTION_DOWN, a.x, a.y); host.frame();
        System.out.println("cursor " + gb.cursor.row + "," + gb.cursor.column + " busy=" + BoardScreen.current.isBusy() + " hasPiece=" + GameBoard.hasPiece(gb.getCell(3,3)) + " emptyType=" + gb.getCell(3,3).isEmptyType() + " idle=" + gb.getCell(3,3).occupant.isIdle()+ " flags=" + gb.getCell(3,3).occupant.flags);
        java.lang.reflect.Field tf = com.badlogic.gdx.scenes.scene2d.Stage.class.getDeclaredField("touchFocuses"); tf.setAccessible(true);
        System.out.println("focuses " + ((com.badlogic.gdx.utils.Array<?>) tf.get(st)).size);
        host.touch(android.view.MotionEvent.ACTION_MOVE, c.x, c.y);
        System.out.println("queued " + gb.swapController.nodePool.head);
        host.frame();
        System.out.println("after move queued " + gb.swapController.nodePool.head + " casc=" + GameBoard.cascadeEnabled + " combo=" + GameBoard.comboEnabled + " wall=" + gb.swapController.adjacency.checkWall(3,3,3,4) + " g33=" + gb.getCell(3,3).occupant + " fx=" + gb.getCell(3,3).occupant.effect + " actions=" + gb.getCell(3,3).occupant.getActions());
        host.touch(android.view.MotionEvent.ACTION_UP, c.x, c.y); host.frame();
        for (int i = 0; i < 6; i++) { host.frames(10); dump("after " + (i * 10)); }
        host.frames(100);
        dump("later");
        a = cell(0, 0); c = cell(1, 0);
        host.drag(a.x, a.y, c.x, c.y);
        for (int i = 0; i < 4; i++) { host.frames(10); dump("bad " + (i * 10)); }
    }
}

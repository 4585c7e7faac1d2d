package com.zentafen.three.game;

import app.board.GameBoard;
import app.levels.LevelState;
import com.badlogic.gdx.math.Vector2;
import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.GameStart;
import game.gem.Gem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchBonusTest {
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.findText("BONUS LEVEL") != null, 600);
        host.frames(60);
        app.popup.actions.BonusLevelPopup p = GameHost.find(app.popup.actions.BonusLevelPopup.class);
        System.out.println("POPUP " + p);
        // play button group: last child of content
        com.badlogic.gdx.scenes.scene2d.Actor btn = GameHost.find(a -> a.getParent() != null && a.getParent().getParent() == p && a instanceof com.badlogic.gdx.scenes.scene2d.Group && ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren().size == 2 && a.getWidth() > 100);
        System.out.println("BTN " + btn);
        host.tap(btn);
        host.frames(100);
        System.out.println("AFTER TAP popup=" + GameHost.find(app.popup.actions.BonusLevelPopup.class) + " score=" + LevelState.moveCount + " moves=" + LevelState.currentLevel);
        app.game.board.BoardScreen bs = app.game.board.BoardScreen.current;
        System.out.println("DIAG combo=" + GameBoard.comboEnabled + " debug=" + GameBoard.debugMode + " hasMoves=" + bs.hasMoves() + " canSwap=" + GameBoard.getInstance().canSwap(0,0) + " listeners=" + bs.shared.getRoot().getListeners() + " stageL=" + bs.shared.getRoot().getCaptureListeners() + " inst=" + (GameBoard.getInstance()==bs.board));
        for (int i = 0; i < 2; i++) {
            Gem a = GameBoard.getInstance().getPieceAt(2 * i, 0), b = GameBoard.getInstance().getPieceAt(2 * i + 1, 0);
            System.out.println("GEMS " + a.color + " " + b.color);
            Vector2 pa = GameHost.toScreen(a, a.getWidth() / 2, a.getHeight() / 2), pb = GameHost.toScreen(b, b.getWidth() / 2, b.getHeight() / 2);
            host.waitFor(bs::hasMoves, 300);
            host.touch(android.view.MotionEvent.ACTION_DOWN, pa.x, pa.y); host.frame();
            System.out.println("DOWN head=" + GameBoard.getInstance().matchBuffer.head + " active=" + ((app.input.listener.SwapListener) bs.touchListener).active + " score=" + LevelState.moveCount);
            host.touch(android.view.MotionEvent.ACTION_MOVE, (pa.x+pb.x)/2, pa.y); host.frame();
            System.out.println("MOVE1 head=" + GameBoard.getInstance().matchBuffer.head + " nodes=" + GameBoard.getInstance().matchBuffer.nodes.size + " score=" + LevelState.moveCount);
            host.touch(android.view.MotionEvent.ACTION_MOVE, pb.x, pb.y); host.frame();
            { app.trail.TrailManager tm = GameBoard.getInstance().matchBuffer; StringBuilder sb = new StringBuilder(); for (app.trail.TrailManager.TrailPoint q = tm.head == null ? null : tm.head.points.head; q != null; q = (app.trail.TrailManager.TrailPoint) q.prev) sb.append(q.position).append(' ');
              System.out.println("PTS from=a?" + (tm.head != null && tm.head.from == a) + " hint=" + tm.hint + " pts=" + sb + " root=" + ((app.stage.GameStage) bs.shared).getRootX() + "," + ((app.stage.GameStage) bs.shared).getRootY() + " board=" + bs.board.getX() + "," + bs.board.getY() + " aCenter=" + a.getCenterX() + "," + a.getCenterY() + " aParent=" + a.getParent().getX() + "," + a.getParent().getY()); }
            System.out.println("MOVE2 head=" + GameBoard.getInstance().matchBuffer.head + " nodes=" + GameBoard.getInstance().matchBuffer.nodes.size + " score=" + LevelState.moveCount);
            host.touch(android.view.MotionEvent.ACTION_UP, pb.x, pb.y); host.frame();
            host.frames(30);
            System.out.println("BUF nodes=" + GameBoard.getInstance().matchBuffer.nodes.size + " head=" + GameBoard.getInstance().matchBuffer.head + " hasMoves=" + bs.hasMoves() + " pa=" + pa + " pb=" + pb);
            System.out.println("LINK " + i + " score=" + LevelState.moveCount + " moves=" + LevelState.currentLevel + " screen=" + GameHost.screen());
        }
        host.frames(400);
        System.out.println("END screen=" + GameHost.screen());
        GameStart.printStages();
    }
}

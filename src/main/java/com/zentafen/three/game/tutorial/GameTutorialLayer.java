package com.zentafen.three.game.tutorial;

import app.board.GameBoard;
import app.core.GameApp;
import app.game.Localization;
import app.game.rocket.Board;
import app.ui.boost.BoostSlot;
import tutorial.ui.goal.FingerTutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.HashMap;

/**
 * The tutorial layer over a game board. Cells are pairs in level-data order, addressed like the
 * hint in BoardScreen, getCell(pair[1], pair[0]): pair[1] is the horizontal index and pair[0] the
 * vertical one. Visible cells stay undarkened, only touchable cells take board touches while the
 * layer shows, and the finger plays the expected move from its first cell to its last. A
 * bottom-arrow tutorial points the finger at a boost slot instead.
 */
public class GameTutorialLayer extends TutorialLayer {
    public final GameBoard board;
    public final FingerTutorial finger;
    public int[][] touchableCells = new int[0][];
    public int[][] visibleCells = new int[0][];
    public BoostSlot arrowSlot;
    /** Boost of the last bottom-arrow tutorial; it names the text of banners built without one. */
    public String boostKey;

    public GameTutorialLayer(GameBoard board) {
        this.board = board;
        this.finger = new FingerTutorial();
        // The finger only shows the move; touches pass through it to the board.
        finger.setTouchable(Touchable.disabled);
        addActor(finger);
    }

    public FingerTutorial getFingerClickAnim() {
        return finger;
    }

    public void setTouchableCells(int[][] cells) {
        touchableCells = cells != null ? cells : new int[0][];
    }

    public void setVisibleCells(int[][] cells) {
        visibleCells = cells != null ? cells : new int[0][];
        refreshHighlights();
    }

    public void setExpectedMove(int fromCol, int fromRow, int toCol, int toRow) {
        setExpectedMove(new int[][] {{fromCol, fromRow}, {toCol, toRow}});
    }

    public void setExpectedMove(int[][] move) {
        finger.setActive(false);
        if (move == null || move.length == 0) {
            finger.sourceRect = null;
            finger.targetRect = null;
            return;
        }
        finger.sourceRect = cellRect(move[0]);
        finger.targetRect = cellRect(move[move.length - 1]);
    }

    /**
     * Leaves the slot undarkened and lets the finger tap on it.
     */
    public void setBottomArrowTutorial(BoostSlot slot) {
        arrowSlot = slot;
        boostKey = slot.boostId.replace("_ID", "").toLowerCase();
        finger.setActive(false);
        Rectangle rect = slotRect();
        finger.sourceRect = rect;
        finger.targetRect = rect;
        refreshHighlights();
    }

    /**
     * Banners built in code carry no text; they get the boost's text in the current locale:
     * "tutorial_boost_<boost>" beside the slot, "tutorial_boost_<boost>_use" on the board.
     */
    @Override
    public void setTutorials(TutorialBannerDef[] defs) {
        if (defs != null) {
            for (TutorialBannerDef def : defs) {
                if (def.text == null) {
                    String key = "tutorial_boost_" + boostKey + (arrowSlot != null ? "" : "_use");
                    def.text = new HashMap<>();
                    def.text.put(Localization.instance.getLocale(), GameApp.getText(key));
                }
            }
        }
        super.setTutorials(defs);
    }

    /**
     * True while the layer is hidden; while it shows, only inside a touchable cell. x and y are in
     * the coordinates of the layer's parent, which the board shares.
     */
    public boolean isTouchable(float x, float y) {
        if (!isLayerVisible()) {
            return true;
        }
        int col = Board.toCellX(x - board.getX());
        int row = Board.toCellY(y - board.getY());
        for (int[] cell : touchableCells) {
            if (cell[1] == col && cell[0] == row) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void fadeIn(float overTime) {
        super.fadeIn(overTime);
        finger.setActive(false);
        if (finger.sourceRect != null) {
            finger.setActive(true);
        }
    }

    @Override
    public void clear() {
        finger.setActive(false);
        finger.sourceRect = null;
        finger.targetRect = null;
        touchableCells = new int[0][];
        visibleCells = new int[0][];
        arrowSlot = null;
        super.clear();
    }

    private Rectangle cellRect(int[] cell) {
        return new Rectangle(board.getX() - getX() + Board.cellToX(cell[1]), board.getY() - getY() + Board.cellToY(cell[0]),
                Board.CELL_SIZE, Board.CELL_SIZE);
    }

    private Rectangle slotRect() {
        Vector2 corner = stageToLocalCoordinates(arrowSlot.localToStageCoordinates(new Vector2()));
        return new Rectangle(corner.x, corner.y, arrowSlot.getWidth(), arrowSlot.getHeight());
    }

    private void refreshHighlights() {
        highlights.clear();
        for (int[] cell : visibleCells) {
            highlights.add(cellRect(cell));
        }
        if (arrowSlot != null) {
            highlights.add(slotRect());
        }
    }
}

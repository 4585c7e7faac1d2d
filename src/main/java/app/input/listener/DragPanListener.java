/*
 * Turns touches on the board into one-cell tile moves, for up to ten pointers. touchDown turns the
 * stage point into a board cell and, after gates for blocked input, busy tutorial state and an
 * active powerup guide, either starts a swap on the cell through grid.onSwap or records the press
 * for dragging. touchDragged picks a direction once the finger has moved more than 24 units and
 * asks grid.isAreaFree to move the pressed tile one cell; touchUp may call grid.onReset. Arrays
 * indexed by pointer id carry state across the three events, so a touchDown must come before its
 * drags.
 */
package app.input.listener;

import app.effect.BonusSkipper;
import app.effect.ZoomEffect;
import app.game.board.BoardScreen;
import app.game.rocket.Board;
import app.stage.GameStage;
import app.ui.tasks.PowerupGuide;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class DragPanListener implements EventListener {
    /**
     * Per-pointer state for pointer ids below 10: the start cell, the start stage position,
     * whether a drag may still move the tile (pressed), and whether the touch began on a matchable
     * cell (marked).
     */
    public int[] tileXs = new int[10];
    public int[] tileYs = new int[10];
    public float[] downX = new float[10];
    public float[] downY = new float[10];
    public boolean[] pressed = new boolean[10];
    public boolean[] marked = new boolean[10];

    public BoardListener grid;
    /**
     * Pointer that last called onSwap on touchDown, compared against on touchUp; it starts at 0.
     */
    public int activePointer;

    public DragPanListener(BoardListener grid) {
        super();
        if (grid == null) {
            grid = NoopBoardListener.EMPTY;
        }
        this.grid = grid;
    }

    /**
     * Offsets to the four neighbours, in the order left, right, down, up.
     */
    public static final int[] STEP_X = {-1, 1,  0,  0};
    public static final int[] STEP_Y = { 0, 0, -1,  1};

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof InputEvent)) {
            return false;
        }

        boolean handled = false;
        InputEvent inputEvent =
                (InputEvent) event;
        int pointer = inputEvent.getPointer();
        // Pointers 10 and above are ignored, so the arrays are never indexed past their length.
        if (inputEvent.getPointer() < 10) {
            float stageX = inputEvent.getStageX();
            float stageY = inputEvent.getStageY();
            switch (inputEvent.getType()) {
                case touchDown: {
                    // Without a board screen there is no board to map the touch to, and the event
                    // stays unhandled.
                    if (BoardScreen.current == null ||
                            BoardScreen.current.shared == null) {
                        break;
                    }
                    float rootX = ((GameStage) BoardScreen.current.shared).getRootX();
                    float rootY = ((GameStage) BoardScreen.current.shared).getRootY();
                    float currentX = rootX + BoardScreen.current.board.getX();
                    float currentY = rootY + BoardScreen.current.board.getY();
                    int column = Board.toCellX(stageX - currentX);
                    int row = Board.toCellY(stageY - currentY);

                    // While input is blocked, a touch skips a running bonus if it can, otherwise
                    // triggers the zoom effect, and either way is left unhandled.
                    if (!BoardScreen.current.isInputFree()) {
                        if (BonusSkipper.getInstance().canSkip()) {
                            BonusSkipper.getInstance().skipBonus();
                        } else if (ZoomEffect.getInstance().isAvailable()) {
                            ZoomEffect.getInstance().activate();
                        }
                        break;
                    }

                    if (BoardScreen.current.tutorialLayer.getFingerClickAnim().active) {
                        BoardScreen.current.tutorialLayer.getFingerClickAnim().setActive(false);
                    }

                    // When busy, only points the tutorial layer marks as touchable, measured from
                    // the stage root, get through.
                    if (BoardScreen.current.isBusy() &&
                            !BoardScreen.current.tutorialLayer.isTouchable(stageX - rootX, stageY - rootY)) {
                        break;
                    }
                    // These are cleared before any of the early exits below, so a stale press from
                    // an earlier touch on this pointer cannot drive a drag.
                    pressed[pointer] = false;
                    marked[pointer] = false;
                    // With the powerup guide active, a tap on a swappable cell applies the handler
                    // registered for activeId there and dismisses the guide, instead of moving
                    // anything.
                    if (grid.canSwap(column, row) && PowerupGuide.getInstance().active) {
                        if (PowerupGuide.getInstance().active) {
                            PowerupGuide.getInstance().handlers.
                                get(PowerupGuide.getInstance().activeId).apply(column, row);
                            PowerupGuide.dismiss();
                            handled = true;
                        }
                        break;
                    }
                    // A touch outside the swappable cells resets grid and stays unhandled.
                    if (!grid.canSwap(column, row)) {
                        grid.onReset();
                        break;
                    }
                    // A neighbouring tile that can move into this cell takes the touch
                    for (int i = 0; i < 4; ++i) {
                        if (grid.canMatch(column + STEP_X[i], row + STEP_Y[i]) &&
                                grid.isAreaFree(column + STEP_X[i], row + STEP_Y[i],
                                        column, row)) {
                            // Returning here skips the touch focus, so this listener gets no drags
                            // for the touch; the first neighbour in STEP order that qualifies
                            // wins.
                            return false;
                        }
                    }
                    // A cell that cannot match starts a swap at once and becomes activePointer; a
                    // matchable cell is marked for the touchUp check instead.
                    if (!grid.canMatch(column, row)) {
                        grid.onSwap(column, row);
                        activePointer = pointer;
                    } else {
                        marked[pointer] = true;
                    }
                    // canMatch is asked again after onSwap, so the press is recorded only if the
                    // cell can match at this point; only a recorded press lets touchDragged move
                    // the tile.
                    if (grid.canMatch(column, row)) {
                        pressed[pointer] = true;
                        downX[pointer] = stageX;
                        downY[pointer] = stageY;
                        tileXs[pointer] = column;
                        tileYs[pointer] = row;
                    }
                    handled = true;
                } break;
                case touchDragged: {
                    float rootX = ((GameStage) BoardScreen.current.shared).getRootX();
                    float rootY = ((GameStage) BoardScreen.current.shared).getRootY();
                    if (pressed[pointer]) {
                        float dx, dy;
                        dx = stageX - downX[pointer];
                        dy = stageY - downY[pointer];
                        // Absolute distances: vertical wins only when it is strictly larger and
                        // beyond 24, otherwise horizontal wins past 24. For example, dx 30, dy -10
                        // gives MX 1; dx 20, dy -30 gives MY -1; dx 10, dy 5 gives no move.
                        float mdx = dx >= 0 ? dx : -dx;
                        float mdy = dy >= 0 ? dy : -dy;
                        int MX = 0;
                        int MY = 0;
                        if (mdy > mdx && mdy > 24f) {
                            MY = dy > 0f ? 1 : -1;
                        } else if (mdx > 24f) {
                            MX = dx > 0f ? 1 : -1;
                        } else if (mdy > 24f) {
                            MY = dy > 0f ? 1 : -1;
                        }
                        // When busy, the drag passes only if the tutorial layer allows the point
                        // 60 units from the start along the chosen direction; otherwise it is left
                        // unhandled and pressed stays set.
                        if (BoardScreen.current.isBusy()) {
                            float blockedX = downX[pointer] - rootX + MX * 60;
                            float blockedY = downY[pointer] - rootY + MY * 60;
                            if (!BoardScreen.current.tutorialLayer.isTouchable(blockedX, blockedY)) {
                                break;
                            }
                        }
                        // When a direction was chosen, exactly one of MX and MY is -1 or +1, so a
                        // nonzero sum means a move.
                        if (MX + MY != 0) {
                            if (grid.isAreaFree(tileXs[pointer], tileYs[pointer],
                                    tileXs[pointer] + MX, tileYs[pointer] + MY)) {
                                // A successful move clears the press, so one swipe moves the tile
                                // at most once; a refused move keeps the press, so later drag
                                // events try again.
                                pressed[pointer] = false;
                                marked[pointer] = false;
                            }
                        }
                        handled = true;
                    }
                } break;
                case touchUp: {
                    // Only a touch that is still activePointer and still marked, meaning it never
                    // moved its tile, resets grid, and only if its start cell can still match.
                    if (activePointer == pointer && marked[pointer]) {
                        if (grid.canMatch(tileXs[pointer], tileYs[pointer])) {
                            grid.onReset();
                            handled = false;
                            break;
                        }
                    }
                } break;
            }
            // libGDX hands drags and the release only to a touch focus, which it registers for
            // InputListeners alone: this listener registers itself for the touch it took.
            if (handled && inputEvent.getType() == InputEvent.Type.touchDown) {
                inputEvent.getStage().addTouchFocus(this, inputEvent.getListenerActor(), inputEvent.getTarget(), pointer, inputEvent.getButton());
            }
        }
        return handled;
    }
}

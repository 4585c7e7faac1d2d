/*
 * Turns keyboard input into board moves. The stage position of the latest touchDown is kept in mx
 * and my, and each keyUp turns it into a board cell, using the board position plus the GameStage
 * root offset, before asking grid whether that cell and its neighbour in the key's direction can
 * swap. On desktop, some extra keys change LevelState or a cell occupant's type instead of moving
 * anything. Touch and key handling share only mx and my, so a key acts on the cell of the last
 * touch, or on stage point 0,0 before any touch.
 */
package app.input.listener;

import app.board.GameBoard;
import app.core.GameApp;
import app.game.board.BoardScreen;
import app.game.rocket.Board;
import app.levels.LevelState;
import app.stage.GameStage;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Keyboard control. touchDown records the pointer position, and on keyUp W/A/S/D move the tile
 * under it by one cell.
 */
public class ArrowKeyListener implements EventListener {
    public BoardListener grid;
    /**
     * Stage coordinates of the latest touchDown; keyUp reads them, so they persist across events.
     */
    public float mx, my;

    public ArrowKeyListener(BoardListener grid) {
        super();
        // A null grid is replaced by NoopBoardListener.EMPTY, so handle can call grid without
        // checking for null.
        if (grid == null) {
            grid = NoopBoardListener.EMPTY;
        }
        this.grid = grid;
    }

    @Override
    public boolean handle(Event event) {
        // Non-input events are ignored; of the input events, only touchDown and keyUp can return
        // true.
        if (!(event instanceof InputEvent)) {
            return false;
        }

        boolean handled = false;
        InputEvent inputEvent =
                (InputEvent)event;
        switch (inputEvent.getType()) {
            case touchDown: {
                mx = inputEvent.getStageX();
                my = inputEvent.getStageY();
                handled = true;
            } break;
            case keyUp: {
                // Step of the move: A and D give -1 or +1 columns, S and W give -1 or +1 rows. For
                // example, D from cell (2,3) targets (3,3).
                int MX = 0;
                int MY = 0;
                switch (inputEvent.getKeyCode()) {
                    case Keys.A: MX = -1; break;
                    case Keys.D: MX = 1; break;
                    case Keys.S: MY = -1; break;
                    case Keys.W: MY = 1; break;
                    case Keys.L: {
                        // L, R, C and X act only on desktop and then rewrite the key code to Z; L
                        // sets one move left and progress 5.
                        if (Gdx.app.getType() == ApplicationType.Desktop) {
                            LevelState.movesLeft = 1;
                            LevelState.progress = 5.0f;
                            inputEvent.setKeyCode(Keys.Z);
                        }
                    } break;
                    case Keys.R: {
                        if (Gdx.app.getType() == ApplicationType.Desktop) {
                            GameApp app = GameApp.instance;
                            inputEvent.setKeyCode(Keys.Z);
                        }
                    } break;
                    // C sets type 2 on the occupant of the cell under the stored touch point, and
                    // X does the same with type 3.
                    case Keys.C: {
                        if (Gdx.app.getType() == ApplicationType.Desktop) {
                            float currentX = BoardScreen.current.board.getX() + ((GameStage)BoardScreen.current.shared).getRootX();
                            float currentY = BoardScreen.current.board.getY() + ((GameStage)BoardScreen.current.shared).getRootY();
                            int column = Board.toCellX(mx - currentX);
                            int row = Board.toCellY(my - currentY);
                            GameBoard.getInstance().getCell(column, row).occupant.setType(2);
                            inputEvent.setKeyCode(Keys.Z);
                        }
                    } break;
                    case Keys.X: {
                        if (Gdx.app.getType() == ApplicationType.Desktop) {
                            float currentX = BoardScreen.current.board.getX() + ((GameStage)BoardScreen.current.shared).getRootX();
                            float currentY = BoardScreen.current.board.getY() + ((GameStage)BoardScreen.current.shared).getRootY();
                            int column = Board.toCellX(mx - currentX);
                            int row = Board.toCellY(my - currentY);
                            GameBoard.getInstance().getCell(column, row).occupant.setType(3);
                            inputEvent.setKeyCode(Keys.Z);
                        }
                    } break;
                    // Any other key returns false at once, which leaves the event unhandled and
                    // skips the move below.
                    default:
                        return false;
                }
                // Movement keys and L, R, C and X all reach this point; the four extra keys leave
                // MX and MY at 0, so the target cell equals the touched cell.
                float currentX = BoardScreen.current.board.getX() + ((GameStage)BoardScreen.current.shared).getRootX();
                float currentY = BoardScreen.current.board.getY() + ((GameStage)BoardScreen.current.shared).getRootY();
                int column = Board.toCellX(mx - currentX);
                int row = Board.toCellY(my - currentY);
                // Both the touched cell and its target must pass canSwap; only then is onSwap
                // called on the touched cell, followed by isAreaFree from it to the target.
                if (grid.canSwap(column, row)) {
                    if (grid.canSwap(column + MX, row + MY)) {
                        grid.onSwap(column, row);
                        grid.isAreaFree(column, row, column + MX, row + MY);
                    }
                }
                // Every key that reaches here counts as handled, whether or not a move took place.
                handled = true;
            } break;
        }
        return handled;
    }
}

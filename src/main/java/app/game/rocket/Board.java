/*
 * Scene2d group that owns the grid of Cell actors, with static helpers that convert between cell
 * indices and board-relative positions. The constructor creates every cell and adds it as a child,
 * so cells draw and act with the board. isWalkable checks bounds before it reads a cell's enabled
 * flag.
 */
package app.game.rocket;

import app.core.GameConstants;
import app.board.GameBoard;

import com.badlogic.gdx.scenes.scene2d.Group;

public class Board extends Group {

    /**
     * Board width divided by the row count gives a square cell side, and the board is baseWidth on
     * both sides.
     */
    public static final float CELL_SIZE = GameConstants.baseWidth / GameConstants.boardHeight;
    public static final float HALF_CELL = CELL_SIZE / 2;

    public static float cellCenterX(int col) {
        return cellToX(col) + HALF_CELL;
    }

    public static float cellCenterY(int row) {
        return cellToY(row) + HALF_CELL;
    }

    public static int toCellX(float xPos) {
        // floor is used instead of a cast so negative positions map to negative indices: -0.5
        // cells gives -1, not 0.
        return (int) Math.floor(xPos / Board.CELL_SIZE);
    }

    public static int toCellY(float yPos) {
        return (int) Math.floor(yPos / Board.CELL_SIZE);
    }

    public static float cellToX(int col) {
        return col * Board.CELL_SIZE;
    }

    public static float cellToY(int row) {
        return row * Board.CELL_SIZE;
    }

    public final Cell[][] cells;
    public final GameBoard game;

    public Board(GameBoard game) {
        this.game = game;
        setTransform(false);
        setSize(GameConstants.baseWidth, GameConstants.baseWidth);

        // The first index runs over boardHeight and the second over tileTypes; getCell and
        // isWalkable use the same order.
        cells = new Cell[GameConstants.boardHeight][GameConstants.tileTypes];
        for (int i = 0; i < GameConstants.boardHeight; i++) {
            for (int j = 0; j < GameConstants.tileTypes; j++) {
                final Cell cell = new Cell(this, i, j);
                cells[i][j] = cell;
                addActor(cell);
            }
        }
    }

    public Cell getCell(int i, int j) {
        return this.cells[i][j];
    }

    public boolean isWalkable(int row, int col) {
        return row >= 0 && row < GameConstants.boardHeight
                && col >= 0 && col < GameConstants.tileTypes
                && this.cells[row][col].enabled;
    }
}

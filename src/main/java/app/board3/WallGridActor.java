/*
 * Keeps two grids of wall flags for a board and uses them both to draw wall sprites between cells
 * and to answer whether a one-step move between two cells is blocked. Both grids are indexed
 * [x][y]; wallsX marks a wall between cell x and x+1, wallsY a wall between cell y and y+1. Both
 * draw and checkWall store and read each wall at the lower of the two coordinates.
 */
package app.board3;

import app.core.GameConstants;
import app.game.rocket.Board;
import app.skeleton.GameRegistry;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws the walls between neighbouring board cells.
 */
public class WallGridActor extends Actor {

    public final boolean[][] wallsX = new boolean[GameConstants.boardHeight-1][GameConstants.tileTypes];
    public final boolean[][] wallsY = new boolean[GameConstants.boardHeight][GameConstants.tileTypes-1];


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Saves the batch's packed color so the white tint set for the walls can be restored at
        // the end; without that, later draws would keep this tint.
        float color = batch.getPackedColor();
        batch.setColor(1f, 1f, 1f, parentAlpha);
        for (int x = 0; x < GameConstants.boardHeight-1; x++) {
            for (int y = 0; y < GameConstants.tileTypes; y++) {
                if (wallsX[x][y]) batch.draw(GameRegistry.largeRegion, Board.cellToX(x+1)-2.5f, Board.cellToY(y)-2);
            }
        }
        for (int y = 0; y < GameConstants.tileTypes-1; y++) {
            for (int x = GameConstants.boardHeight-1; x >= 0; x--) {
                if (wallsY[x][y]) batch.draw(GameRegistry.smallRegion, Board.cellToX(x)-2f, Board.cellToY(y+1)-2.5f);
            }
        }
        batch.setPackedColor(color);
    }

    /**
     * Returns whether the two cells are neighbours with no wall between them.
     */
    public boolean checkWall (int fromX, int fromY, int toX, int toY) {
        float tileSize = Board.CELL_SIZE;
        // Manhattan distance, so only orthogonal neighbours pass; for example (2,3) to (3,4) gives
        // 2 and returns false before any array is read.
        int diff = Math.abs(fromX - toX) + Math.abs(fromY - toY);
        if (diff != 1) {
            return false;
        }
        if (fromX != toX) {
            // Moving left from 4 to 3 and right from 3 to 4 both read wallsX[3][fromY].
            // Coordinates must lie inside the grid, or the array access throws.
            if (wallsX[Math.min(fromX, toX)][fromY]) {
                return false;
            }
        } else {
            if (wallsY[fromX][Math.min(fromY, toY)]) {
                return false;
            }
        }
        return true;
    }
}

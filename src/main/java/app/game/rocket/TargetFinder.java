/*
 * Pooled walker that scans the board in a straight line from an origin for the next cell that
 * holds something to hit. setup fixes the origin and heading. Each findNextTarget call steps at
 * least once, skips empty cells and further cells of the object it last returned, and stops at an
 * inclusive limit or at the board edge. Directions 0 and 1 move row up and down, and directions 2
 * and 3 move column. hasReachableTarget runs the same scan but changes no state.
 */
package app.game.rocket;

import app.util.Assets;
import app.core.GameConstants;
import app.board.GameBoard;

import com.badlogic.gdx.utils.Pool;

public class TargetFinder implements Pool.Poolable {

    public int column;
    public int row;
    public int direction;
    public Cell lastTarget;

    public void setup(int originRow, int originCol, int heading) {
        this.column = originCol;
        this.row = originRow;
        // Callers (the waves) number the headings 1 to 4 in the order of the cases below.
        this.direction = heading - 1;
        // Clearing lastTarget means the first occupied cell of a new walk is always returned.
        this.lastTarget = null;
    }

    /**
     * Advances the walker and returns the next distinct occupied cell, or null once it passes the
     * limit or the board edge. The limit is inclusive: heading 0 from row 5 with rowLimit 7 checks
     * rows 6 and 7, then returns null at 8.
     */
    public Cell findNextTarget(int columnLimit, int rowLimit) {
        // step once along the direction, stopping past the limit
        switch (this.direction) {
            case 0: {
                if (++this.row > rowLimit) {
                    return null;
                }
            }
            break;
            case 1: {
                if (--this.row < rowLimit) {
                    return null;
                }
            }
            break;
            case 2: {
                if (++this.column > columnLimit) {
                    return null;
                }
            }
            break;
            case 3: {
                if (--this.column < columnLimit) {
                    return null;
                }
            }
            break;
        }

        // out of boundary here
        if (this.row > GameConstants.tileTypes - 1 || this.row < 0) {
            return null;
        }
        // row is checked against tileTypes and column against boardHeight, because column is the
        // first array index and row the second, matching isOccupied and getCell called as (column,
        // row).
        if (this.column > GameConstants.boardHeight - 1 || this.column < 0) {
            return null;
        }

        // IF found a plate at its current position, THEN return it
        // ELSE continue finding the plate at the farther position
        while (true) {
            // A cell is skipped only when both it and the last target have a behaviour that
            // isSameKind matches, so consecutive cells of one object yield only the first of them.
            if (isOccupied(this.column, this.row)) {
                Cell nowCell = GameBoard.getInstance().getCell(this.column, this.row);

                // no earlier target, or not both part of a composite object
                if (lastTarget == null || !(Assets.hasBehavior(lastTarget) && Assets.hasBehavior(nowCell))) {
                    lastTarget = nowCell;
                    // The walker stays on the returned cell, so the next call resumes just beyond
                    // it.
                    return lastTarget;
                }

                // a different object than the last target
                if (!BaseEffect.isSameKind(nowCell.behavior, lastTarget.behavior)) {
                    lastTarget = nowCell;
                    return lastTarget;
                }
            }

            // Later steps use the same inclusive limit, and the board bounds are checked after
            // each step because the limit may lie outside the board.
            switch (this.direction) {
                case 0: {
                    if (++this.row > rowLimit) {
                        return null;
                    }
                }
                break;
                case 1: {
                    if (--this.row < rowLimit) {
                        return null;
                    }
                }
                break;
                case 2: {
                    if (++this.column > columnLimit) {
                        return null;
                    }
                }
                break;
                case 3: {
                    if (--this.column < columnLimit) {
                        return null;
                    }
                }
                break;
            }

            // break if already out of boundary
            if (this.row >= GameConstants.tileTypes || this.column >= GameConstants.boardHeight || this.row < 0 || this.column < 0) {
                return null;
            }
        }
    }

    /**
     * Runs the same scan as findNextTarget on local copies of the position, so it tells whether a
     * target lies ahead without moving the walker or changing lastTarget.
     */
    public boolean hasReachableTarget(int columnLimit, int rowLimit) {
        int column;
        int row;

        // first position one step along the direction
        switch (this.direction) {
            case 0: {
                row = this.row + 1;
                column = this.column;
                if (row > rowLimit) {
                    return false;
                }
            }
            break;
            case 1: {
                row = this.row - 1;
                column = this.column;
                if (row < rowLimit) {
                    return false;
                }
            }
            break;
            case 2: {
                row = this.row;
                column = this.column + 1;
                if (column > columnLimit) {
                    return false;
                }
            }
            break;
            case 3: {
                row = this.row;
                column = this.column - 1;
                if (column < columnLimit) {
                    return false;
                }
            }
            break;
            default: {
                column = 0;
                row = 0;
            }
            break;
        }

        // out of boundary here
        if (row > GameConstants.tileTypes - 1 || row < 0) {
            return false;
        }
        if (column > GameConstants.boardHeight - 1 || column < 0) {
            return false;
        }

        while (true) {
            if (isOccupied(column, row)) {
                Cell nowCell = GameBoard.getInstance().getCell(column, row);

                // no earlier target, or not both part of a composite object
                if (lastTarget == null || !(Assets.hasBehavior(lastTarget) && Assets.hasBehavior(nowCell))) {
                    return true;
                }

                // a different object than the last target
                if (!BaseEffect.isSameKind(nowCell.behavior, lastTarget.behavior)) {
                    return true;
                }
            }

            switch (this.direction) {
                case 0: {
                    if (++row > rowLimit) {
                        return false;
                    }
                }
                break;
                case 1: {
                    if (--row < rowLimit) {
                        return false;
                    }
                }
                break;
                case 2: {
                    if (++column > columnLimit) {
                        return false;
                    }
                }
                break;
                case 3: {
                    if (--column < columnLimit) {
                        return false;
                    }
                }
                break;
            }

            // break if already out of boundary
            if (row >= GameConstants.tileTypes || column >= GameConstants.boardHeight || row < 0 || column < 0) {
                return false;
            }
        }
    }

    /**
     * The arguments are used as the first and second index of cells. An unwalkable or out-of-range
     * position counts as empty; otherwise a non-zero type or any set stateBits marks the cell
     * occupied.
     */
    public static boolean isOccupied(int row, int col) {
        if (!GameBoard.getInstance().cellGrid.isWalkable(row, col)) {
            return false;
        }

        final Cell currentCell = GameBoard.getInstance().cellGrid.cells[row][col];
        return currentCell.type != 0 ||
                currentCell.stateBits != 0;
    }

    @Override
    public void reset() {
        // Clears the last target and direction for pool reuse; row and column are left for setup
        // to overwrite.
        this.lastTarget = null;
        this.direction = 0;
    }
}

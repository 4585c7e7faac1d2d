package app.util;

import app.board.GameBoard;
import app.core.GameConstants;
import app.game.rocket.Cell;
import app.game.rocket.LinkedNode;
import app.game.rocket.RocketTile;
import app.game.rocket.Slot;
import game.gem.Gem;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * Board rules read from cell types, cell state bits and cell behaviours. (The loaded atlases and
 * the inventory are app.assets.Assets.)
 */
public final class Assets {
    /** (row, column) of the cells found free when a level screen is set up. */
    public static List<Vector2> freeCells;

    private Assets() {
    }

    /** Bits 2-6 of a cell's state bits, or of a level tile byte, hold a structure (rocket) kind. */
    public static boolean hasRocket(int bits) {
        return (bits & 0x7C) != 0;
    }

    /** Cell types whose gem stays in play (moves, falls, matches): all but the solid blockers. */
    public static boolean isPlayable(int type) {
        switch (type) {
            case 3: case 4: case 5: case 6: case 8: case 9: case 10: case 11: case 12: case 13: case 14:
            case 16: case 17: case 19: case 21: case 23: case 24: case 25: case 26: case 27:
            case 29: case 30: case 31: case 32: case 33: case 34:
                return false;
            default:
                return true;
        }
    }

    /** A wave may hit the cell's gem: the types Cell.isActive lets through, whatever lock the wave itself puts on the cell. */
    public static boolean isActive(Cell cell) {
        return isPlayable(cell.type) && cell.type != 1 && cell.type != 7 && cell.type != 28;
    }

    /** A solid blocker, which the matches beside it hit. */
    public static boolean isSupported(Cell cell) {
        return !isPlayable(cell.type);
    }

    /** The cell is part of a board object (its behaviour may span several cells). */
    public static boolean hasBehavior(Cell cell) {
        return cell.behavior != null;
    }

    /** Goal keys drawn with a colour: the coloured boxes 8-14 and the multi-coloured goals. */
    public static boolean isColored(int obstacleKey) {
        return obstacleKey >= 8 && obstacleKey <= 15 || obstacleKey == 17 || obstacleKey == 31;
    }

    /** The slot (rocket or plane) of the gem's colour that a popping gem fills, or null. */
    public static Slot getSlot(Gem gem) {
        return findSlot(gem);
    }

    public static boolean isInSlot(Gem gem) {
        return getSlot(gem) != null;
    }

    /** A slot on the board of the gem's colour that is not full yet, or null. */
    public static Slot findSlot(Gem gem) {
        return find(gem.color, true);
    }

    /** Any slot on the board that is not full yet, or null. */
    public static Slot findFallbackSlot(Gem gem) {
        return find(gem.color, false);
    }

    private static Slot find(int color, boolean sameColor) {
        GameBoard board = GameBoard.getInstance();
        for (int col = 0; col < GameConstants.boardHeight; col++) {
            for (int row = 0; row < GameConstants.tileTypes; row++) {
                Cell cell = board.getCell(col, row);
                if (cell == null || !(cell.behavior instanceof Slot) || !(cell.behavior instanceof LinkedNode)) continue;
                if (!((LinkedNode) cell.behavior).isRoot) continue;
                // A rocket tile has no bar state until its trigger listener sets one.
                if (cell.behavior instanceof RocketTile && ((RocketTile) cell.behavior).state == null) continue;
                Slot slot = (Slot) cell.behavior;
                if (!slot.isSelected() && (!sameColor || slot.getIndex() == color)) return slot;
            }
        }
        return null;
    }
}

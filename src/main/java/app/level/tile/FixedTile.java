/*
 * A tile with a row and column position and an int kind.
 */
package app.level.tile;

public class FixedTile implements Tile {
    public short col;
    public int kind;
    public short row;
}

/*
 * A tile holding variant, layer and state bytes plus a raw byte array.
 */
package app.level.tile;

public class ByteTile implements Tile {
    public byte   variant;
    public byte   layer;
    public byte   state;
    public byte[] data;
}

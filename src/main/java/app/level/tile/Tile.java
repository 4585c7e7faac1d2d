/*
 * A marker type for level tiles that declares no methods.
 */
package app.level.tile;

public interface Tile {
    
}

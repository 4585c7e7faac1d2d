/*
 * Holds the cell width and height as static values shared by all code.
 */
package app.board2;

public class Layout {
    public static float cellWidth;
    public static float cellHeight;
    
}

/*
 * Lets a board ask whether swaps, matches and areas are allowed, and tells it about swaps and
 * resets.
 */
package app.input.listener;

public interface BoardListener {
    
    boolean canSwap(int row, int col);
    
    boolean canMatch(int row, int col);
    
    void onSwap(int row, int col);
    
    void onReset();
    
    boolean isAreaFree(int row, int col, int toRow, int toCol);
}

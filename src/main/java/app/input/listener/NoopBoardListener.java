/*
 * Implements BoardListener by refusing everything: every query returns false and both
 * notifications do nothing.
 */
package app.input.listener;

public class NoopBoardListener implements BoardListener {
    
    /**
     * A shared instance for places that need a listener but want no behaviour.
     */
    public static NoopBoardListener EMPTY = new NoopBoardListener();
    
    @Override
    public boolean canSwap(int row, int col) {
        return false;
    }
    
    @Override
    public boolean canMatch(int row, int col) {
        return false;
    }
    
    @Override
    public void onSwap(int row, int col) {
    
    }
    
    @Override
    public void onReset() {
    
    }
    
    @Override
    public boolean isAreaFree(int row, int col, int endRow, int endCol) {
        return false;
    }
}

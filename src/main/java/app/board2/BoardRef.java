/*
 * Holds a fixed reference to a Board given at construction.
 */
package app.board2;

import app.game.rocket.Board;

public class BoardRef {
    public BoardRef(Board board2) {
        this.board = board2;
    }
    
    public final Board board;
}

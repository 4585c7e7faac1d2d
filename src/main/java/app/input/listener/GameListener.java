/*
 * Empty marker type; SwapListener casts its owner of this type to GameBoard.
 */
package app.input.listener;

public interface GameListener {}

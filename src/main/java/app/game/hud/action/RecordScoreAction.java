/*
 * One-shot action that adds index to the board's pieceLayer freeSlots; reset drops the board
 * reference.
 */
package app.game.hud.action;

import app.board.GameBoard;

public class RecordScoreAction extends OnceAction {
   public GameBoard board;
   public int index;

   @Override
   public void perform() {
      this.board.pieceLayer.freeSlots.add(this.index);
   }

   @Override
   public void reset() {
      super.reset();
      this.board = null;
   }
}

package app.board;

/**
 * Callback that receives two int values in a single call.
 */
public interface IntPairListener {
   void accept(int first, int second);
}

/*
 * Lists four kinds of action: flip, object, score and multiple collect.
 */
package app.board2;

public enum ActionType {
    Flip,
    Object,
    Score,
    Multiple_Collect;
}

package com.zentafen.three.game.tutorial;

/**
 * One scripted tutorial step. Cells are pairs that BoardScreen reads as getCell(pair[1], pair[0]);
 * expectedMove holds the source cell and then the target cell of the move the player is shown.
 */
public class TutorialMoveDef {
    public TutorialBannerDef[] tutorials;
    public int[][] expectedMove = new int[0][];
    public int[][] visibleCells = new int[0][];
}

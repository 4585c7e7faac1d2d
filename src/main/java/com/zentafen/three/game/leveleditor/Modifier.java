package com.zentafen.three.game.leveleditor;

/**
 * Modifiers of the level editor, one per bit of a .lvl cell's 16-bit modifier mask, in bit order
 * (app.level.LevelLoader switches on the ordinal). 9 to 14 are structures spanning several cells.
 */
public enum Modifier {
    NONE,
    OVERLAY_2,
    OVERLAY_1,
    GEM_8,
    UNDERLAY_2,
    UNDERLAY_1,
    WALL_RIGHT,
    WALL_UP,
    OVERLAY_28,
    STRUCTURE_1X1,
    STRUCTURE_2X2,
    STRUCTURE_2X1,
    STRUCTURE_1X2,
    STRUCTURE_2X3,
    STRUCTURE_3X2,
    OVERLAY_7
}

package com.zentafen.three.game.leveleditor;

/**
 * Power-ups of the level editor, in the order of the low nibble of a .lvl power-up byte
 * (app.level.LevelLoader switches on the ordinal and writes the gem type named here).
 */
public enum PowerUp {
    NONE,
    GEM_2,
    GEM_3,
    GEM_1,
    GEM_9
}

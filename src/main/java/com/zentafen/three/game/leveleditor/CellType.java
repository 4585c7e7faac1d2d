package com.zentafen.three.game.leveleditor;

/**
 * Cell kinds of the level editor, in the order of the cell-type byte of a .lvl file (app.level.LevelLoader
 * switches on the ordinal). Names tell what each kind writes into the packed grid word: a gem type, a colour,
 * or an overlay code in bits 8-15.
 */
public enum CellType {
    EMPTY,
    COLOR_1,
    COLOR_0,
    COLOR_5,
    COLOR_2,
    COLOR_3,
    COLOR_4,
    COLOR_6,
    DISABLED,
    GEM_4,
    GEM_14,
    GEM_15_OVERLAY_33,
    OVERLAY_3,
    OVERLAY_4,
    OVERLAY_5,
    RANDOM,
    OVERLAY_6,
    GEM_10,
    OVERLAY_8,
    OVERLAY_9,
    OVERLAY_10,
    OVERLAY_11,
    OVERLAY_12,
    OVERLAY_13,
    OVERLAY_14,
    GEM_16,
    GEM_17,
    GEM_18,
    GEM_20,
    OVERLAY_16,
    OVERLAY_24,
    OVERLAY_17,
    GEM_21,
    OVERLAY_29,
    GEM_22,
    OVERLAY_30,
    OVERLAY_31,
    OVERLAY_33
}

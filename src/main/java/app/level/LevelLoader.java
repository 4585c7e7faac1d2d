/*
 * Decodes a level byte array into the shared LevelManager singleton. loadLevel first resets its
 * counters, maps, tile list and grid, then decodes three per-cell passes into packed int grid
 * values. It then marks the neighbours of multi-cell tiles and records which anchor owns each
 * structure cell. Finally it reads header bytes for the tutorial choice, level index, limit,
 * goals, star scores and optional tile entries. worldLevels is built once from the settings'
 * levels path and is consulted only when the level data leaves the tutorial choice open.
 */
package app.level;

import app.util.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import game.gem.GemUtils;
import app.level.tile.ByteTile;
import app.level.tile.FixedTile;
import app.skeleton.GameRegistry;
import support.Pair;
import com.zentafen.three.game.leveleditor.CellType;
import com.zentafen.three.game.leveleditor.Modifier;
import com.zentafen.three.game.leveleditor.PowerUp;
import app.util.EnumHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class LevelLoader {

    /**
     * Maps a world name to the level numbers that use the tutorial file; loadLevel only reads it
     * when byte 267 of the level data is below 1.
     */
    public static Map<String, Integer[]> worldLevels = new HashMap<>();


    static  {

        // Each list is chosen by substring tests on this path, so the path's wording alone decides
        // the table; the settings must already be available when the class is first loaded.
        String settings2 = GameApp.getSettings().getLevelsPath();

        if (settings2.contains("royal")) {
            worldLevels.put("World 1", new Integer[]{ 1, 2, 3, 4, 5, 8, 13, 20,
                    31, 41, 44  });

        }
        else if (settings2.contains("toon")) {
            // A path containing "toon_w2" also contains "toon", so it gets this World 1 list
            // together with the four-entry World 2 list.
            worldLevels.put("World 1", new Integer[]{ 1, 2, 3, 4, 6, 11, 21,
                    31, 41, 45 });
        }
        else {
            worldLevels.put("World 1", new Integer[]{ 1, 2, 3, 4, 5, 11, 19,
                    25, 28, 29  });
        }


        if (settings2.contains("toon_w2")) {
            worldLevels.put("World 2", new Integer[]{ 1, 11, 21, 31 });
        }
        else {
            // Any path without "toon_w2", including other "toon" paths, gets this two-entry World
            // 2 list.
            worldLevels.put("World 2", new Integer[]{ 1, 26  });
        }

        // With "toon_w8" in the path, worlds 3 onward get no entry, so containsKey fails for them
        // and only byte 269 can enable the tutorial there.
        if (!settings2.contains("toon_w8")) {
            worldLevels.put("World 3", new Integer[]{ 1  });
            worldLevels.put("World 4", new Integer[]{ 1  });
            worldLevels.put("World 5", new Integer[]{ 1  });
            worldLevels.put("World 6", new Integer[]{ 1  });
            worldLevels.put("World 7", new Integer[]{ 1  });

            worldLevels.put("World 11", new Integer[]{ 1  });
            worldLevels.put("World 12", new Integer[]{ 1  });
            worldLevels.put("World 13", new Integer[]{ 1  });
            worldLevels.put("World 14", new Integer[]{ 1  });
            worldLevels.put("World 15", new Integer[]{ 1  });
            worldLevels.put("World 16", new Integer[]{ 1  });
            worldLevels.put("World 17", new Integer[]{ 1  });
            worldLevels.put("World 18", new Integer[]{ 1  });
            worldLevels.put("World 19", new Integer[]{ 1  });
            worldLevels.put("World 20", new Integer[]{ 1  });

            worldLevels.put("World 22", new Integer[]{ 1  });
        }


    }
    /**
     * Fills LevelManager.instance from levelData; worldName and curLevelFile matter only for the
     * tutorial fallback through worldLevels.
     */
    public static void loadLevel(byte[] levelData,String worldName,int curLevelFile) {
        // All state is written into the singleton, so loading a new level overwrites whatever the
        // previous level left there.
        LevelManager levelManager = LevelManager.instance;
        // Every goal, limit and score is reset first because the goal switches below only add to
        // the maps, and limit stays 0 when the limit type is neither Time nor Moves.
        levelManager.limit = 0;
        levelManager.firstStarScore = 0;
        levelManager.secondStarScore = 0;
        levelManager.thirdStarScore = 0;
        levelManager.goalCount = 0;
        levelManager.scoreGoal = 0;
        levelManager.initialGoals.clear();
        levelManager.currentGoals.clear();
        levelManager.initialObstacles.clear();
        levelManager.currentObstacles.clear();
        // Clearing tiles matters because the tile-entry section only appends to this list.
        levelManager.tiles.clear();
        levelManager.fixedTileCache = null;

        // clear board
        for (int i = 0; i < GameConstants.boardHeight; i++) {
            for (int j = 0; j < GameConstants.tileTypes; j++) {
                int a = 0;
                levelManager.grid[i][j] = a;
                levelManager.cells[i][j] = null;
            }
        }

        // read cell types
        int index = 0;
        // The file is column-major: row runs fastest inside each column, so bytes 0, 1, 2 fill
        // rows 0, 1, 2 of the first file column.
        for (int col =0;col < GameConstants.tileTypes;col++){
            for(int row =0;row < GameConstants.boardHeight;row++){
                // Each byte is one cell type. It is stored at grid column 7-col, so file column 0
                // lands in grid column 7 and file column 7 in grid column 0.
                byte value = levelData[index++];
                // values()[value].ordinal() equals value, so the switch really tests the raw byte.
                // A negative byte or one past the last CellType throws
                // ArrayIndexOutOfBoundsException.
                int cellType = CellType.values()[value].ordinal();
                // Every cell first gets this base value, so a type with no case, and case 15,
                // which repeats the same call, keeps it.
                levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col], 31, 7);
                switch(cellType){
                    case 0:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],30,7);
                        break;
                    case 1:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],0,1);
                        break;
                    case 2:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],0,0);
                        break;
                    case 3:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],0,5);
                        break;
                    case 4:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],0,2);
                        break;
                    case 5:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],0,3);
                        break;
                    case 6:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],0,4);
                        break;
                    case 7:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],0,6);
                        break;
                    case 8:
                        // Keeps the lower 31 bits and forces bit 31 on, so the grid value becomes
                        // negative.
                        levelManager.grid[row][7-col] = 0x7FFFFFFF & levelManager.grid[row][7-col] | 0x80000000;
                        break;
                    case 9:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],4,7);
                        break;
                    case 10:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],14,7);
                        break;
                    case 11:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],15,7);
                        break;
                    case 12:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],3);
                        break;
                    case 13:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],4);
                        break;
                    case 14:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],5);
                        break;
                    case 15:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],31,7);
                        break;
                    case 16:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],6);
                        break;
                    case 17:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],10,7);
                        break;
                    case 18:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],8);
                        break;
                    case 19:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],9);
                        break;
                    case 20:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],10);
                        break;
                    case 21:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],11);
                        break;
                    case 22:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],12);
                        break;
                    case 23:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],13);
                        break;
                    case 24:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],14);
                        break;
                    case 25:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],16,7);
                        break;
                    case 26:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],17,7);
                        break;
                    case 27:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],18,7);
                        break;
                    case 28:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],20,7);
                        break;
                    case 29:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],16);
                        break;
                    case 30:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],24);
                        break;
                    case 31:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],17);
                        break;
                    case 32:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],21,7);
                        break;
                    case 33:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],29);
                        break;
                    case 34:
                        levelManager.grid[row][7-col] = GemUtils.setField(levelManager.grid[row][7-col],22,7);
                        break;
                    case 35:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],30);
                        break;
                    case 36:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],31);
                        break;
                    case 37:
                        levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],33);
                        break;

                }
            }
        }

        // read power-ups and colors
        Modifier[] modifierValues = Modifier.values();
        for(int col =0;col < GameConstants.tileTypes;col++){
            for(int row =0;row < GameConstants.boardHeight;row++){
                // The low nibble picks a power-up; bit 7 and bits 4 to 6 carry an optional fixed
                // color handled below.
                byte value = levelData[index++];
                // As with cell types, the ordinal is the low nibble itself, and a nibble past the
                // last PowerUp throws.
                int powerUp = PowerUp.values()[value & 0x0F].ordinal();
                switch (powerUp){
                    case 1:
                        levelManager.grid[row][7-col] = GemUtils.clearBit(levelManager.grid[row][7-col],2);
                        break;
                    case 2:
                        levelManager.grid[row][7-col] = GemUtils.clearBit(levelManager.grid[row][7-col],3);
                        break;
                    case 3:
                        levelManager.grid[row][7-col] = GemUtils.clearBit(levelManager.grid[row][7-col],1);
                        break;
                    case 4:
                        levelManager.grid[row][7-col] = GemUtils.clearBit(levelManager.grid[row][7-col],9);
                        break;
                }

                // bit 7 marks a fixed color stored in bits 4-6
                if ( ((value & 0x80) >> 7 ) != 0 ) {
                    // Example: byte 0xD2 is -46 as a Java byte, but the masks still see bit 7 set.
                    // The low nibble 2 selects case 2 above, and (0x50) >> 4 gives color 5.
                    int color = ( value & 0x70) >> 4;
                    // Clears bits 18 to 20 (mask 0x1C0000) and writes the 3-bit color there; with
                    // color 5 the cell gains 0x140000.
                    levelManager.grid[row][7-col] = color << 18 | ~0x1C0000 & levelManager.grid[row][7-col];
                }

            }
        }

        // read modifier flags
        for(int col =0;col < GameConstants.tileTypes;col++){
            for(int row =0;row < GameConstants.boardHeight;row++){
                // Two bytes per cell, consumed in order, form a 16-bit mask; their byte order is
                // whatever GameRegistry.readShort uses.
                short value = GameRegistry.readShort(new byte[] { levelData[index++], levelData[index++] });
                // Each set bit i is dispatched by Modifier.values()[i].ordinal(), which is i. Bits
                // 9 to 14 have no case here and are handled by the second loop. Bit 15 is handled
                // only here, and bit 0 by neither loop.
                for ( int i = 0; i < 16; i++) {
                    int v = ( value >> i ) & 1;
                    if ( v == 1){
                        switch (Modifier.values()[i].ordinal()){
                            case 1:
                                levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],2);
                                break;
                            case 2:
                                levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],1);
                                break;
                            case 3:
                                levelManager.grid[row][7-col] = GemUtils.clearBit(levelManager.grid[row][7-col],8);
                                break;
                            case 4:
                                // Cases 4 and 5 toggle the bits that cases 1 and 2 set. When both
                                // of a pair are present in one mask, the lower bit runs first and
                                // the toggle then turns its bit back off.
                                levelManager.grid[row][7-col] = GemUtils.toggleBit(levelManager.grid[row][7-col],2);
                                break;
                            case 5:
                                levelManager.grid[row][7-col] = GemUtils.toggleBit(levelManager.grid[row][7-col],1);
                                break;
                            case 6:
                                // Clearing and then setting bit 16 leaves it set whatever it held
                                // before; case 7 does the same for bit 17.
                                levelManager.grid[row][7-col] = levelManager.grid[row][7-col] & ~(0x10000);
                                levelManager.grid[row][7-col] = levelManager.grid[row][7-col] | 0x10000;
                                break;
                            case 7:
                                levelManager.grid[row][7-col] = levelManager.grid[row][7-col] & ~(0x20000);
                                levelManager.grid[row][7-col] = levelManager.grid[row][7-col] | 0x20000;
                                break;
                            case 8:
                                levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],28);
                                break;
                            case 15:
                                levelManager.grid[row][7-col] = GemUtils.setBit(levelManager.grid[row][7-col],7);
                                break;
                        }
                    }
                }
                // modifiers spanning several cells
                for(int itr =9;itr < 16;itr++){
                    int v = (value >> itr) & 1;
                    if ( v == 1){
                        switch (modifierValues[itr].ordinal()){
                            case 9:
                                LevelManager.setGridValue(row,7-col, GemUtils.toggleBit(LevelManager.getGridValue(row,7-col),16));
                                break;
                            case 10:
                                LevelManager.setGridValue(row,7-col, GemUtils.toggleBit(LevelManager.getGridValue(row,7-col),32));
                                // Example: file column 0, row 2 is grid cell (2,7); case 10 then
                                // marks (2,7), (3,7), (2,6) and (3,6), a 2x2 block reaching down
                                // and toward lower grid columns.
                                LevelManager.setGridValue(row+1,7-col, GemUtils.toggleBit(LevelManager.getGridValue(row+1,7-col),36));
                                LevelManager.setGridValue(row,7-col-1, GemUtils.toggleBit(LevelManager.getGridValue(row,7-col-1),40));
                                LevelManager.setGridValue(row+1,7-col-1, GemUtils.toggleBit(LevelManager.getGridValue(row+1,7-col-1),44));
                                break;
                            case 11:
                                // Cases 11 and 12 mark a pair with the same two bits: 11 pairs the
                                // cell with the one at the next lower grid column, 12 with the one
                                // below.
                                LevelManager.setGridValue(row,7-col, GemUtils.toggleBit(LevelManager.getGridValue(row,7-col),48));
                                LevelManager.setGridValue(row,7-col-1, GemUtils.toggleBit(LevelManager.getGridValue(row,7-col-1),52));
                                break;
                            case 12:
                                LevelManager.setGridValue(row,7-col, GemUtils.toggleBit(LevelManager.getGridValue(row,7-col),48));
                                LevelManager.setGridValue(row+1,7-col, GemUtils.toggleBit(LevelManager.getGridValue(row+1,7-col),52));
                                break;
                            case 13:
                                // Case 13 covers 2 rows by 3 columns toward lower grid columns,
                                // while case 14 covers 3 rows by 2 columns toward higher ones.
                                // Each of the six cells gets its own bit argument.
                                LevelManager.setGridValue(row,7-col, GemUtils.toggleBit(LevelManager.getGridValue(row,7-col),64));
                                LevelManager.setGridValue(row+1,7-col, GemUtils.toggleBit(LevelManager.getGridValue(row+1,7-col),68));
                                LevelManager.setGridValue(row,7-col-1, GemUtils.toggleBit(LevelManager.getGridValue(row,7-col-1),72));
                                LevelManager.setGridValue(row+1,7-col-1, GemUtils.toggleBit(LevelManager.getGridValue(row+1,7-col-1),76));
                                LevelManager.setGridValue(row,7-col-2, GemUtils.toggleBit(LevelManager.getGridValue(row,7-col-2),84));
                                LevelManager.setGridValue(row+1,7-col-2, GemUtils.toggleBit(LevelManager.getGridValue(row+1,7-col-2),88));
                                break;
                            case 14:
                                LevelManager.setGridValue(row,7-col, GemUtils.toggleBit(LevelManager.getGridValue(row,7-col),64));
                                LevelManager.setGridValue(row,7-col+1, GemUtils.toggleBit(LevelManager.getGridValue(row,7-col+1),68));
                                LevelManager.setGridValue(row+1,7-col, GemUtils.toggleBit(LevelManager.getGridValue(row+1,7-col),72));
                                LevelManager.setGridValue(row+1,7-col+1, GemUtils.toggleBit(LevelManager.getGridValue(row+1,7-col+1),76));
                                LevelManager.setGridValue(row+2,7-col, GemUtils.toggleBit(LevelManager.getGridValue(row+2,7-col),84));
                                LevelManager.setGridValue(row+2,7-col+1, GemUtils.toggleBit(LevelManager.getGridValue(row+2,7-col+1),88));
                                break;
                        }
                    }
                }
            }
        }

        // extend multi-cell tiles and structures to their neighbours
        for (int y = 0; y < GameConstants.boardHeight; y++) {
            for (int x = 0; x < GameConstants.tileTypes; x++) {
                // Types 24 and 17 each mark a 2x2 block with three distinct neighbour bits. Type
                // 31 marks only the cell to its right, and type 33 only the cell below.
                if(GemUtils.getTileType(levelManager.grid[y][x]) == 24){
                    levelManager.grid[y+1][x] = GemUtils.setBit(levelManager.grid[y+1][x],25);
                    levelManager.grid[y][x+1] = GemUtils.setBit(levelManager.grid[y][x+1],26);
                    levelManager.grid[y+1][x+1] = GemUtils.setBit(levelManager.grid[y+1][x+1],27);
                }
                if(GemUtils.getTileType(levelManager.grid[y][x]) == 17){
                    levelManager.grid[y+1][x] = GemUtils.setBit(levelManager.grid[y+1][x],19);
                    levelManager.grid[y][x+1] = GemUtils.setBit(levelManager.grid[y][x+1],21);
                    levelManager.grid[y+1][x+1] = GemUtils.setBit(levelManager.grid[y+1][x+1],23);
                }
                if(GemUtils.getTileType(levelManager.grid[y][x]) == 31){
                    levelManager.grid[y][x+1] = GemUtils.setBit(levelManager.grid[y][x+1],32);
                }
                if(GemUtils.getTileType(levelManager.grid[y][x]) == 33){
                    levelManager.grid[y+1][x] = GemUtils.setBit(levelManager.grid[y+1][x],34);
                }
                // Only the low byte is tested here; bits 2 to 6 of it form the structure subtype.
                int tile = (levelManager.grid[y][x] & 0xff) >> 0;
                if(Assets.hasRocket(tile)){
                    // fill structures
                    int tileSubType = ( tile & 0x7C) >> 2;
                    // Only the anchors (subtypes 4, 8, 0x0C and 0x10) claim themselves; the other
                    // cells of a structure are claimed by their anchor below.
                    if (tileSubType % 4 == 0)
                        levelManager.cells[y][x] = new Pair<>(y,x);
                    // Subtype 4 is a one-cell structure, so after claiming itself nothing else is
                    // filled.
                    if (tileSubType == 0x04)
                        continue;

                    // For subtype 0x0C, a left neighbour of subtype 0x0D that is still unclaimed
                    // is taken as the second cell. Otherwise the cell below is claimed instead.
                    if (tileSubType == 0x0C) {
                        if (x > 0 && ((((levelManager.grid[y][x - 1] & 0xff) & 0x7C) >> 2) == 0x0D)) {
                            if (levelManager.cells[y][x - 1] == null)
                                levelManager.cells[y][x - 1] = new Pair<>(y,x);
                            else
                                levelManager.cells[y+1][x] = new Pair<>(y,x);
                        }
                        else
                            levelManager.cells[y+1][x] = new Pair<>(y,x);
                    }

                    // Each claimed cell stores the anchor's (y,x), so any cell of the block can
                    // find its anchor.
                    if (tileSubType == 0x08) {
                        for (int dy = y; dy <= y + 1; dy++)
                            for (int dx = x; dx >= x - 1; dx--)
                                levelManager.cells[dy][dx] = new Pair<>(y,x);

                    }


                    // A subtype 0x11 directly below chooses the flat 2-row by 3-column block to
                    // the left. Otherwise the tall 3-row by 2-column block to the right is used,
                    // matching the shapes of modifier cases 13 and 14.
                    if (tileSubType == 0x10) {
                        // The y < 7 test keeps the look-below inside an 8-row grid.
                        if (y < 7 && ((((levelManager.grid[y + 1][x] & 0xff) & 0x7C) >> 2) == 0x11)) {
                            for (int dy = y; dy <= y + 1; dy++)
                                for (int dx = x; dx >= x - 2; dx--)
                                    levelManager.cells[dy][dx] = new Pair<>(y,x);

                        }
                        else {
                            for (int dy = y; dy <= y + 2; dy++)
                                for (int dx = x; dx <= x + 1; dx++)
                                    levelManager.cells[dy][dx] = new Pair<>(y,x);

                        }
                    }

                }

            }
        }



        boolean useTutorial = false;
        // A positive byte 267 makes bit 0 of byte 269 decide. Being a signed byte, a value of 0x80
        // or more reads negative and falls through to the worldLevels list.
        if (levelData[267] >= 1) {
            useTutorial = ((levelData[269] >> 0) & 1) == 1;
        }
        else if(worldLevels.containsKey(worldName)){
            // Linear search of the world's list; for example, in the default table World 2 lists 1
            // and 26, so only those level files use the tutorial.
            for (int level : worldLevels.get(worldName)) {
                if(level == curLevelFile){
                    useTutorial = true;
                    break;
                }
            }
        }
        levelManager.useTutorialFile = useTutorial;

        // Both bytes are masked to 0 to 255 before the index table below.
        int levelFlag = levelData[270] & 0xFF;
        int difficulty = levelData[271] & 0xFF;

        short byteSum = GameRegistry.readShort(new byte[] { levelData[272], levelData[273] });
        short timerLimit = GameRegistry.readShort(new byte[] { levelData[274], levelData[275] });

        // Difficulty 1, 2 and 0 map to 1, 2 and 3, and any other difficulty maps to 4. A nonzero
        // levelFlag adds 4, so difficulty 2 with flag 1 gives 6.
        int normalIndex;
        switch (difficulty) {
            case 0x00:
                if (levelFlag == 0)
                    normalIndex = 3;
                else
                    normalIndex = 7;
                break;
            case 0x01:
                if (levelFlag == 0)
                    normalIndex = 1;
                else
                    normalIndex = 5;
                break;
            case 0x02:
                if (levelFlag == 0)
                    normalIndex = 2;
                else
                    normalIndex = 6;
                break;
            default:
                if (levelFlag != 0)
                    normalIndex = 8;
                else
                    normalIndex = 4;
                break;
        }


        levelManager.levelIndex = normalIndex;

        // The limit type decides whether limit comes from the timer short (274-275) or the
        // short at 272-273.
        switch (EnumHelper.limitType(normalIndex)) {
            case Time:
                levelManager.limit = timerLimit;
                break;
            case Moves:
                levelManager.limit = byteSum;
                break;
        }


        // The goal type's ordinal selects how goals are read. Ordinal 2 is a 4-byte score at 276,
        // and ordinal 1 reads two single-byte counts at 280 and 281 stored under keys 14 and 15.
        switch (EnumHelper.goalType(levelManager.levelIndex).ordinal()) {
            case 2:
                levelManager.scoreGoal = GameRegistry.readInt(new byte[] { levelData[276], levelData[277], levelData[278], levelData[279] });
                break;
            case 1: {
                // Signed byte, so only counts from 1 to 127 are stored; zero or negative values
                // leave no entry.
                int firstGoal = levelData[280];
                if (firstGoal > 0)
                    levelManager.currentGoals.put(14, firstGoal);
                int secondGoal = levelData[281];
                if (secondGoal > 0)
                    levelManager.currentGoals.put(15, secondGoal);
                break;
            }
            // Ordinal 0 counts every cell whose low two bits are nonzero and stores that total as
            // the obstacle count under key 1.
            case 0: {
                int count = 0;
                for (int y = 0; y < GameConstants.boardHeight; y++) {
                    for (int x = 0; x < GameConstants.tileTypes; x++) {
                        int t = (((levelManager.grid[y][x] & 0xff) >> 0));
                        if (((t >> 0) & 0x3) > 0)
                            count++;
                    }
                }

                levelManager.currentObstacles.put(1,count);
                break;
            }
            case 3: {
                // each entry: 4-byte key followed by 4-byte amount
                int entryCount = levelData[301];
                for (int i = 0; i < entryCount; i++) {
                    int offset = i * 8;
                    int goalKey = GemUtils.readInt(levelData, offset + 302);
                    int goalValue = GemUtils.readInt(levelData, offset + 306);
                    // The key's first nonzero field wins: the low byte goes to currentObstacles,
                    // else bits 8 to 15 go to initialObstacles, else the color in bits 18 to 20
                    // decides.
                    int tileBits = goalKey & 0xFF;
                    if (tileBits != 0) {
                        levelManager.currentObstacles.put(tileBits >> 0, goalValue);
                    } else {
                        int overlayBits = 0xFF00 & goalKey;
                        if (overlayBits != 0) {
                            levelManager.initialObstacles.put(overlayBits >> 8, goalValue);
                        } else {
                            // Example: key 0x240000 has empty low fields and color 1, so
                            // initialGoals gets key 1. Key 0x5C0000 has color 7, so currentGoals
                            // gets key (0x400000 >> 21) = 2.
                            int color = (0x1C0000 & goalKey) >> 18;
                            if (color != 7)
                                levelManager.initialGoals.put(color, goalValue);
                            else
                                levelManager.currentGoals.put((goalKey & 0x3E00000) >> 21, goalValue);
                        }
                    }
                }
                break;
            }
        }

        // Header fields: byte 282 is the tutorial flag, 283 the goal count, then 4-byte ints for
        // the first, second and third star scores at 284, 288 and 292.
        levelManager.hasTutorial = (levelData[282] & 0xFF) != 0;
        // goalCount is a signed byte read as stored, so values of 0x80 or more become negative.
        levelManager.goalCount = levelData[283];

        // One 4-byte buffer is reused for all three star scores; each loop overwrites all four
        // bytes before readInt.
        byte[] temp = new byte[4];
        for (int i = 0; i < 4; i++)
            temp[i] = levelData[284 + i];
        levelManager.firstStarScore = GameRegistry.readInt(temp);

        for (int i = 0; i < 4; i++)
            temp[i] = levelData[288 + i];
        levelManager.secondStarScore = GameRegistry.readInt(temp);


        for (int i = 0; i < 4; i++)
            temp[i] = levelData[292 + i];
        levelManager.thirdStarScore = GameRegistry.readInt(temp);

        int extraMoves = levelData[296] & 0xFF;


        // read tile entries
        if (levelData.length > 334) {
            // Byte 334 counts entries, and a 4-byte offset table starts at 335, one offset per
            // entry.
            int goalCount = levelData[334];
            if(goalCount > 0) {
                byte[] goalData = new byte[4];
                for(int i = 0;i < goalCount;i++){
                    goalData[0] = levelData[335 + i * 4 + 0];
                    goalData[1] = levelData[335 + i * 4 + 1];
                    goalData[2] = levelData[335 + i * 4 + 2];
                    goalData[3] = levelData[335 + i * 4 + 3];
                    // Offsets are relative to byte 335, so a stored offset of 10 puts the entry's
                    // type byte at 345.
                    int goalDataSection = GameRegistry.readInt(goalData) + 334 + 1;
                    byte tileType = levelData[goalDataSection];
                    Object tile = null;
                    switch (tileType){
                        case 0x00:{
                            // Type 0x00 layout: byte +1 is skipped, layer, variant and state sit
                            // at +2 to +4, and state is also the number of data bytes copied from
                            // +5 onward.
                            tile = new ByteTile();
                            ((ByteTile)tile).layer = levelData[goalDataSection+2];
                            ((ByteTile)tile).variant = levelData[goalDataSection+3];
                            ((ByteTile)tile).state = levelData[goalDataSection+4];
                            ((ByteTile)tile).data = new byte[((ByteTile)tile).state];
                            // A negative state byte makes the array allocation above throw
                            // NegativeArraySizeException before this loop runs.
                            for(int j = 0; j < ((ByteTile)tile).state;j++){
                                ((ByteTile)tile).data[j] = levelData[goalDataSection+5+j];
                            }
                            break;
                        }

                        case 0x01:{
                            // Type 0x01 layout: column as a short at +1 and +2, row as a short at
                            // +3 and +4, then a 4-byte kind at +5 to +8.
                            tile = new FixedTile();
                            byte[] d = new byte[2];
                            d[0] = levelData[goalDataSection+1];
                            d[1] = levelData[goalDataSection+2];
                            ((FixedTile)tile).col = GameRegistry.readShort(d);

                            d[0] = levelData[goalDataSection+3];
                            d[1] = levelData[goalDataSection+4];

                            ((FixedTile)tile).row = GameRegistry.readShort(d);

                            byte[] intd = new byte[4];
                            intd[0] = levelData[goalDataSection+5];
                            intd[1] = levelData[goalDataSection+6];
                            intd[2] = levelData[goalDataSection+7];
                            intd[3] = levelData[goalDataSection+8];

                            ((FixedTile)tile).kind = GameRegistry.readInt(intd);

                            break;
                        }
                    }

                    // Entries with any other type byte stay null and are skipped. The cast
                    // requires tiles to be a LinkedList at run time, or it throws
                    // ClassCastException.
                    if(tile != null)
                        ((LinkedList) levelManager.tiles).add(tile);
                }
            }
        }

    }


}

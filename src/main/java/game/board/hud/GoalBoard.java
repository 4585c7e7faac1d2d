/*
 * Builds and draws the level's goal row. For score-goal levels, reset shows only a LevelLabel.
 * Otherwise it makes one GoalItem per key from four LevelManager views, in this order: initial
 * goals, current goals, initial obstacles, current obstacles. Each item gets a Runnable that
 * refreshes its count from a LevelState map. Items are stored in a per-view map keyed by view key
 * and also in tiles, which draw uses to paint each item's icon before the children.
 */
package game.board.hud;

import app.util.Assets;
import app.board2.ActionType;
import app.effects2.DisposableGroup;
import app.level.LevelManager;
import app.levels.LevelState;
import app.util.EnumHelper;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GoalBoard extends DisposableGroup {
    /**
     * Initial-obstacle tiles, keyed by obstacle key.
     */
    public Map<Integer, GoalItem> propTiles;
    /**
     * Current-goal tiles, keyed by goal key.
     */
    public Map<Integer, GoalItem> itemTiles;
    /**
     * Initial-goal tiles, keyed by goal key. All of them use the gem_x10 icon.
     */
    public Map<Integer, GoalItem> gemTiles;
    public LevelLabel goalLabel;
    /**
     * Every tile in creation order, which is also left-to-right order. draw walks this list to
     * paint the icons.
     */
    public Array<GoalItem> tiles;
    /**
     * Current-obstacle tiles, keyed by obstacle key.
     */
    public Map<Integer, GoalItem> cellTiles;

    public GoalBoard() {
        gemTiles = new HashMap<>();
        itemTiles = new HashMap<>();
        cellTiles = new HashMap<>();
        propTiles = new HashMap<>();
        tiles = new Array<>(4);
        setTransform(false);
        goalLabel = new LevelLabel();
        goalLabel.setY(-5.0F);
        // All four maps and tiles must exist before this call, since reset iterates over them.
        reset();
    }

    @Override
    public void dispose() {
        // Disposes every tile in all four maps, then empties the maps and tiles. Unlike reset, it
        // does not call clear(), so child actors stay attached.
        Iterator iterator = gemTiles.values().iterator();

        GoalItem icon;
        while(iterator.hasNext()) {
            icon = (GoalItem)iterator.next();
            icon.dispose();
        }

        iterator = itemTiles.values().iterator();

        while(iterator.hasNext()) {
            icon = (GoalItem)iterator.next();
            icon.dispose();
        }

        iterator = propTiles.values().iterator();

        while(iterator.hasNext()) {
            icon = (GoalItem)iterator.next();
            icon.dispose();
        }

        iterator = cellTiles.values().iterator();

        while(iterator.hasNext()) {
            icon = (GoalItem)iterator.next();
            icon.dispose();
        }

        gemTiles.clear();
        itemTiles.clear();
        propTiles.clear();
        cellTiles.clear();
        tiles.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Each tile's itemIcon is shifted by the group and tile positions, drawn, then shifted
        // back so that its stored position is unchanged. With the group at (100, 50) and the tile
        // at (-95, 0), an icon at local (0, 0) draws at (5, 50).
        for(int t = 0; t < tiles.size; ++t) {
            GoalItem tile = tiles.get(t);
            Image icon = tile.itemIcon;
            float tx = getX() + tile.getX();
            float ty = getY() + tile.getY();
            icon.moveBy(tx, ty);
            icon.draw(batch, parentAlpha);
            icon.moveBy(-tx, -ty);
        }

        // Children, including the tiles themselves, draw afterward, on top of the icons.
        drawChildren(batch, parentAlpha);
    }

    @Override
    public void reset() {
        // The label is detached, not disposed, so the score-goal branch can add it again.
        removeActor(goalLabel);
        // Same teardown as dispose: every tile in the four maps is disposed before the maps and
        // tiles are emptied.
        Iterator iterator = gemTiles.values().iterator();

        GoalItem icon;
        while(iterator.hasNext()) {
            icon = (GoalItem)iterator.next();
            icon.dispose();
        }

        iterator = itemTiles.values().iterator();

        while(iterator.hasNext()) {
            icon = (GoalItem)iterator.next();
            icon.dispose();
        }

        iterator = propTiles.values().iterator();

        while(iterator.hasNext()) {
            icon = (GoalItem)iterator.next();
            icon.dispose();
        }

        iterator = cellTiles.values().iterator();

        while(iterator.hasNext()) {
            icon = (GoalItem)iterator.next();
            icon.dispose();
        }

        gemTiles.clear();
        itemTiles.clear();
        propTiles.clear();
        cellTiles.clear();
        tiles.clear();
        // Group.clear() removes all children, actions and listeners, so no old tile remains when
        // the row is rebuilt.
        clear();
        if (EnumHelper.goalType(LevelManager.instance.levelIndex) == ActionType.Score) {
            goalLabel.reset();
            addActor(goalLabel);
        } else {
            // Tiles are laid out left to right, 50 px apart, centered on the group origin.
            int spacing = 50;
            // colNum counts the entries in four LevelState maps. It sets the row width and limits
            // which views are visited.
            int colNum = LevelState.starMap.size() + LevelState.exitMap.size() + LevelState.tileMap.size() + LevelState.cacheMap.size();
            // Each tile sits at offset minus half of startX. With 3 tiles, startX is 145, and the
            // tiles land at -72.5, -22.5 and 27.5.
            float startX = (float)colNum * 50.0F - 5.0F;
            int offset = 0;
            int i = 0;
            int x;
            GoalItem tile;
            Iterator keys;
            Integer t;
            String id;

            // Initial goals. The key itself is passed as the second GoalItem argument, where the
            // later views pass a color.
            keys = LevelManager.instance.initialGoalsView.keySet().iterator();

            while(keys.hasNext()) {
                t = (Integer)keys.next();
                x = t;
                int value = LevelManager.instance.initialGoalsView.get(x);
                tile = new GoalItem("gem_x10", x, value);
                tile.onComplete = new ObjectCountTask(tile, x);
                tiles.add(tile);
                gemTiles.put(x, tile);
                tile.setX((float)offset - startX / 2.0F);
                tile.setY(0.0F);
                addActor(tile);
                offset += spacing;
                ++i;
            }

            // A later view is entered only while fewer than colNum tiles exist, but once entered,
            // it adds every one of its keys.
            if (i < colNum) {
                keys = LevelManager.instance.currentGoalsView.keySet().iterator();

                while(keys.hasNext()) {
                    t = (Integer)keys.next();
                    x = t;
                    id = null;
                    // Keys without a case, including 18, leave id null.
                    switch(x) {
                        case 4:
                            id = "hyper_x10";
                            break;
                        case 10:
                            id = "affected_x10";
                            break;
                        case 14:
                            id = "object1_x10";
                            break;
                        case 15:
                            id = "object2_x10";
                            break;
                        case 16:
                            id = "shield_x10";
                            break;
                        case 17:
                            id = "affected_all_colors_x10";
                            break;
                        case 18:
                        default:
                            break;
                        case 19:
                            id = "affected_x2_v2_x10";
                            break;
                        case 20:
                            id = "shell_open_x10";
                            break;
                        case 21:
                            id = "coral_collect_x10";
                            break;
                        case 22:
                            id = "destroy_3matches_C_x10";
                    }

                    int value = LevelManager.instance.currentGoalsView.get(x);
                    // Current-goal tiles pass -1 as the color.
                    tile = new GoalItem(id, -1, value);
                    tile.onComplete = new ShellCountTask(tile, x);
                    tiles.add(tile);
                    itemTiles.put(x, tile);
                    tile.setY(0.0F);
                    tile.setX((float)offset - startX / 2.0F);
                    addActor(tile);
                    offset += spacing;
                    ++i;
                }
            }

            if (i < colNum) {
                keys = LevelManager.instance.initialObstaclesView.keySet().iterator();

                while(keys.hasNext()) {
                    t = (Integer)keys.next();
                    x = t;
                    id = null;
                    // Keys 8 to 14 share one colored-box icon and are told apart by color below.
                    // Keys 28 and 33 share an icon. Unlisted keys, such as 18 to 23 and 25 to 27,
                    // leave id null.
                    switch(x) {
                        case 1:
                            id = "prop_chain_x10";
                            break;
                        case 2:
                            id = "prop_ice_x10";
                            break;
                        case 3:
                            id = "prop_box_x10";
                            break;
                        case 4:
                            id = "prop_box2_x10";
                            break;
                        case 5:
                            id = "prop_box3_x10";
                            break;
                        case 6:
                            id = "prop_chest_x10";
                            break;
                        case 7:
                            id = "prop_metal_bars_x10";
                            break;
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            id = "prop_colored_box_x10";
                            break;
                        case 15:
                            id = "collect_colored_box_x10";
                            break;
                        case 16:
                            id = "goal_collected_x10";
                            break;
                        case 17:
                            id = "colorful_book_x10";
                            break;
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 25:
                        case 26:
                        case 27:
                        default:
                            break;
                        case 24:
                            id = "barrel_collect_x10";
                            break;
                        case 28:
                        case 33:
                            id = "hyper_safe_front_goal_x10";
                            break;
                        case 29:
                            id = "missile_triplex_x10";
                            break;
                        case 30:
                            id = "hanoi_full_x10";
                            break;
                        case 31:
                            id = "Rocket_Front_color_x10";
                    }

                    int value = LevelManager.instance.initialObstaclesView.get(x);
                    // Color stays -1 unless Assets.isColored accepts the key. Keys 8 to 14 map to
                    // 0 to 6 (key 11 gives 3), and other prop keys map to 7.
                    int color = -1;
                    if (Assets.isColored(x)) {
                        switch(x) {
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                                color = x - 8;
                                break;
                            default:
                                color = 7;
                        }
                    }

                    tile = new GoalItem(id, color, value);
                    tile.onComplete = new PropCountTask(tile, x);
                    tiles.add(tile);
                    propTiles.put(x, tile);
                    tile.setY(0.0F);
                    tile.setX((float)offset - startX / 2.0F);
                    addActor(tile);
                    offset += spacing;
                    ++i;
                }
            }

            if (i < colNum) {
                // Current obstacles. Keys 1 to 3 use cell_x10 with colors 1 to 3, and key 16 uses
                // under_object_collect_x10. Every other key gets a null id, and every key besides
                // 1 to 3 gets color -1.
                keys = LevelManager.instance.currentObstaclesView.keySet().iterator();

                while(keys.hasNext()) {
                    t = (Integer)keys.next();
                    x = t;
                    id = null;
                    switch(x) {
                        case 1:
                        case 2:
                        case 3:
                            id = "cell_x10";
                            break;
                        case 16:
                            id = "under_object_collect_x10";
                    }

                    int color;
                    switch(x) {
                        case 1:
                            color = 1;
                            break;
                        case 2:
                            color = 2;
                            break;
                        case 3:
                            color = 3;
                            break;
                        default:
                            color = -1;
                    }

                    int value = LevelManager.instance.currentObstaclesView.get(x);
                    tile = new GoalItem(id, color, value);
                    tile.onComplete = new GemCountTask(tile, x);
                    tiles.add(tile);
                    cellTiles.put(x, tile);
                    tile.setY(0.0F);
                    tile.setX((float)offset - startX / 2.0F);
                    addActor(tile);
                    offset += spacing;
                }
            }
        }

    }
}

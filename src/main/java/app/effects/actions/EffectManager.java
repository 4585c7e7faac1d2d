package app.effects.actions;

import app.board2.ActionType;
import app.effects2.NamedGroup;
import app.level.LevelManager;
import app.levels.LevelState;
import app.skeleton.GameRegistry;
import app.util.EnumHelper;
import game.board.hud.GoalBoard;
import game.board.hud.GoalItem;
import game.gem.Gem;
import game.gem.GemUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the level's goal counts up to date while the board plays, and runs the rule of the current
 * goal type (actionMap, filled by the level setup).
 *
 * Goal counts live in LevelState: moveCounts by gem colour, scoreMap by item (gem) type, timeMap by
 * obstacle type and bonusMap by cell state. Board code reports a change of an obstacle or cell as
 * (where, from, to, count): with count set, the goal of "from" goes down by one and the goal of
 * "to" (an obstacle that spread or changed into another) up by one. A report with count cleared
 * comes when a flying goal icon, counted when it took off, reaches its HUD tile; the tile is
 * pulsed then. Gems count toward their colour or item goal once: when they pop (queued and
 * counted on the next update), when an effect takes them off the board, or when cleared outright.
 */
public class EffectManager {
    public static EffectManager instance;

    /** Rule per goal type, created once and kept across levels. */
    public final Map<ActionType, BoardAction> actionMap = new HashMap<ActionType, BoardAction>();

    /** Popped gems waiting to be counted on the next update. */
    public final Array<Gem> pending = new Array<Gem>(false, 32);

    public static EffectManager getInstance() {
        if (instance == null) instance = new EffectManager();
        return instance;
    }

    public static EffectManager shared() {
        return getInstance();
    }

    /** Counts the gems popped since the last frame, then runs the current goal type's rule. */
    public void update(float delta) {
        for (int i = 0; i < pending.size; i++) countGem(pending.get(i));
        pending.clear();
        if (LevelManager.instance == null) return;
        BoardAction action = actionMap.get(EnumHelper.goalType(LevelManager.instance.levelIndex));
        if (action != null) action.update(delta);
    }

    // ---- gems ----

    /** A gem starts popping; it is counted on the next update unless it was counted already. */
    public void enqueue(Gem gem, boolean uncounted) {
        if (uncounted && !pending.contains(gem, true)) pending.add(gem);
    }

    /** An effect takes the gem off the board (it flies to its goal): it is counted now. */
    public void unregister(Gem gem) {
        pending.removeValue(gem, true);
        countGem(gem);
    }

    /** The gem is cleared; with count set it is counted now. */
    public void onGemCleared(Gem gem, boolean count) {
        pending.removeValue(gem, true);
        if (count) countGem(gem);
    }

    /** A gem counted earlier has reached its goal tile (count cleared), or is cleared now. */
    public void removeActor(Gem gem, boolean count) {
        if (count) {
            onGemCleared(gem, true);
        } else {
            pulse(GemUtils.isNotNormal(gem) ? tiles("item").get(gem.type) : tiles("gem").get(gem.color));
        }
    }

    public void setHighlight(Gem gem, boolean highlighted) {
        if (gem != null) gem.setHighlighted(highlighted);
    }

    /** Takes the gem out of the swipe link: its highlight goes off. */
    public void detach(Gem gem) {
        setHighlight(gem, false);
    }

    void countGem(Gem gem) {
        if (GemUtils.isNotNormal(gem)) decrement(LevelState.scoreMap, gem.type);
        else decrement(LevelState.moveCounts, gem.color);
    }

    // ---- obstacles (timeMap) ----

    public void onTypeChanged(Actor where, int from, int to, boolean count) {
        change(LevelState.timeMap, "prop", from, to, count);
    }

    public void notifyCleared(Actor where, int from, int to, boolean count) {
        change(LevelState.timeMap, "prop", from, to, count);
    }

    public void spawn(Actor where, int from, int to, boolean count) {
        change(LevelState.timeMap, "prop", from, to, count);
    }

    public void dispatch(Actor where, int from, int to, boolean count) {
        change(LevelState.timeMap, "prop", from, to, count);
    }

    public void destroyTarget(Actor where, int from, int to, boolean count) {
        change(LevelState.timeMap, "prop", from, to, count);
    }

    public void collectTarget(Actor where, int from, int to) {
        change(LevelState.timeMap, "prop", from, to, true);
    }

    public void queueEffect(Actor where, int from, int to, boolean count) {
        change(LevelState.timeMap, "prop", from, to, count);
    }

    // ---- cell states (bonusMap) ----

    public void onStateChanged(Actor where, int from, int to, boolean count) {
        change(LevelState.bonusMap, "cell", from, to, count);
    }

    public void onCellChanged(Actor where, int from, int to) {
        change(LevelState.bonusMap, "cell", from, to, true);
    }

    public void launchEffect(Actor where, int from, int to, boolean count) {
        change(LevelState.bonusMap, "cell", from, to, count);
    }

    void change(Map<Integer, Integer> goals, String tiles, int from, int to, boolean count) {
        if (!count) {
            pulse(tiles(tiles).get(from));
            return;
        }
        decrement(goals, from);
        Integer spread = goals.get(to);
        if (to != from && spread != null) goals.put(to, spread + 1);
    }

    static void decrement(Map<Integer, Integer> goals, int key) {
        Integer left = goals.get(key);
        if (left != null && left > 0) goals.put(key, left - 1);
    }

    /** The HUD goal tiles of one kind ("gem", "item", "prop" or "cell"); empty without a HUD. */
    static Map<Integer, GoalItem> tiles(String kind) {
        NamedGroup upperPanel = GameRegistry.inventory == null ? null : (NamedGroup) GameRegistry.inventory.children.get("UPPER_PANEL");
        GoalBoard targets = upperPanel == null ? null : (GoalBoard) upperPanel.children.get("TARGETS");
        if (targets == null) return new HashMap<Integer, GoalItem>();
        switch (kind) {
            case "gem": return targets.gemTiles;
            case "item": return targets.itemTiles;
            case "prop": return targets.propTiles;
            default: return targets.cellTiles;
        }
    }

    static void pulse(GoalItem tile) {
        if (tile != null && tile.countBadge != null) tile.countBadge.reset();
    }
}

/*
 * Shows the moves counter only when the current level's limit type has ordinal 0. reset rebuilds
 * the children from scratch and is also run once by the constructor.
 */
package game.board.hud;

import app.effects2.DisposableGroup;
import app.level.LevelManager;
import app.util.EnumHelper;

public class CounterGroup extends DisposableGroup {
    public CounterLabel counter;

    public CounterGroup() {
        setTransform(false);
        counter = new CounterLabel();
        reset();
    }

    @Override
    public void reset() {
        clearChildren();
        int levelType = EnumHelper.limitType(LevelManager.instance.levelIndex).ordinal();
        // For any ordinal other than 0, clearChildren has already left the group empty.
        if (levelType != 0) {
            if (levelType == 1) {
                counter.remove();
            }
        } else {
            counter.reset();
            addActor(counter);
        }

    }
}

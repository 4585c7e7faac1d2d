/*
 * Lays out the reward icons of one ShopItemInfo in a single horizontal row, left to right, with a
 * localized purple plus sign between neighbouring icons. reset rebuilds the row from
 * boostData.rewards and the constructor calls it once, so icons matches the children built by the
 * latest reset.
 */
package app.shop.items;

import app.core.GameApp;
import c.g.a.a.shop.ShopItemInfo;
import app.effects2.DisposableGroup;
import support.Pair;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.LinkedList;

public class BoostIconList extends DisposableGroup {
    public ShopItemInfo boostData;
    public LinkedList<BoostIcon> icons;

    public BoostIconList(ShopItemInfo boostData) {
        this.boostData = boostData;
        this.icons = new LinkedList<>();
        reset();
    }

    @Override
    public void reset() {
        this.icons.clear();
        clearChildren();
        // One plus sign fewer than rewards: with three rewards plusCount starts at 2, so signs
        // follow only the first two icons and the row ends on an icon; an empty list adds nothing.
        int plusCount = this.boostData.rewards.size() - 1;
        float x = 0.0f;
        for (Pair reward : this.boostData.rewards) {
            BoostIcon icon = new BoostIcon((String) reward.first);
            this.icons.add(icon);
            // Height grows to the tallest icon so far, so icons already centered against a smaller
            // height keep their earlier y.
            setHeight(Math.max(getHeight(), icon.getHeight()));
            icon.setX(x);
            icon.setY((getHeight() / 2.0f) - (icon.getHeight() / 2.0f));
            addActor(icon);
            setWidth(icon.getRight());
            x += icon.getWidth();
            if (plusCount > 0) {
                float plusX = x + AppUtils.multiplyByOne(10.0f);
                Actor plus = GameApp.createLocalizedText("round_items_plus_sign", Color.valueOf("7D54A2"));
                plus.setX(plusX);
                plus.setY((getHeight() / 2.0f) - (plus.getHeight() / 2.0f));
                addActor(plus);
                // The next icon starts 10 units past the plus sign, matching the 10-unit gap
                // before it.
                x = plus.getWidth() + plusX + AppUtils.multiplyByOne(10.0f);
                plusCount--;
            }
        }
    }
}

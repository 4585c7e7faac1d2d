/*
 * Builds the inventory bar: one slot per booster id, kept in a map keyed by id and laid out in a
 * centered row over a nine-patch background that is as wide as the world and 86 tall. Each slot
 * stacks a container, the booster icon, a scaled count background and a wobbling label that starts
 * at the stored boost count. BagWindow finds slots through the map and rewrites their count
 * labels.
 */
package app.ui.menu.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.effects2.DisposableGroup;
import app.game.ScreenScale;
import app.spine.actor.WobbleGroup;
import c.g.a.a.b1.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import game.board.hud.AtlasImageActor;

import java.util.HashMap;

public class BoosterBar extends DisposableGroup {
    /**
     * Array order sets the slots' left-to-right order and the keys that BagWindow looks up.
     */
    public static final String[] boosterIds =  {
            "DYNAMITE_ID",   "LIGHTENING_ID",  "HYPER_ID",
            "ROCKET_ID",     "ARROW_ID",       "HAMMER_ID",  "SHUFFLE_ID",
    };

    public HashMap<String,BoosterSlot> slots = new HashMap<>();

    public BoosterBar() {
        NinePatch patch = Assets.atlas.createPatch("inventory_bar");

        for (int i = 0; i < boosterIds.length; i++) {
            BoosterSlot boosterSlot = new BoosterSlot(boosterIds[i]);
            slots.put(boosterIds[i], boosterSlot);
        }

        NinePatchActor back = new NinePatchActor(patch, ScreenScale.getWorldWidth(), 86);
        addActor(back);

        // The layout assumes every slot is as wide as the first.
        float emptySpace = back.getWidth() - slots.get(boosterIds[0]).getWidth() * boosterIds.length;
        // Center the row of slots, 12 units apart
        float x = (emptySpace - (boosterIds.length - 1) * 12.0f) / 2.0f;
        for (int i = 0; i < boosterIds.length; i++) {
            BoosterSlot slot = slots.get(boosterIds[i]);
            slot.setX(x);
            // Each slot's bottom sits 10 below the bar's, so the slots hang over its lower edge.
            slot.setY(-10, Align.bottom);
            addActor(slot);

            x = slot.getRight() + 12.0f;
        }

        setSize(back.getWidth(), back.getHeight());
        // A centered origin makes scale actions, such as BagWindow's closing grow and shrink, act
        // about the bar's middle.
        setOrigin(Align.center);
    }


    public class BoosterSlot extends DisposableGroup  {
        public WobbleGroup countBadge;
        public Label countLabel;
        public String boosterId;

        public BoosterSlot(String boosterId){
            this.boosterId = boosterId;

            AtlasImageActor back = new AtlasImageActor(Assets.atlas, "inventory_booster_container");

            String regionName;
            // Unknown ids fall to the shuffle icon, as SHUFFLE_ID does.
            switch (boosterId) {
                case "DYNAMITE_ID":
                    regionName = "dynamite_small";
                    break;
                case "ARROW_ID":
                    regionName = "arrow_small";
                    break;
                case "ROCKET_ID":
                    regionName = "rocket_small";
                    break;
                case "HAMMER_ID":
                    regionName = "hammer_small";
                    break;
                case "HYPER_ID":
                    regionName = "diamond_small";
                    break;
                case "LIGHTENING_ID":
                    regionName = "lightening_small";
                    break;
                default:
                    regionName = "shuffle_small";
            }

            Actor icon = new AtlasImageActor(Assets.atlas, regionName);

            AtlasImageActor countBack = new AtlasImageActor(Assets.atlas, "booster_count_small");

            // Starts from the stored count; BagWindow later parses this text as an integer and
            // adds to it.
            countLabel = GameApp.createColoredText(String.valueOf(Assets.getBoostCount(boosterId)), GameApp.getDescription("inventory_comp_boost_font_key"), Color.BROWN);
            countLabel.setAlignment(Align.center);

            countBadge = new WobbleGroup(countLabel, 0.2, 0.7);

            countBack.setOrigin(Align.center);
            // Scaled 1.8 about its centre; the badge is then centered on that same point.
            countBack.setScale(1.8f);
            countBack.setX(back.getWidth() / 2, Align.center);
            countBadge.setPosition(countBack.getX(Align.center), countBack.getY(Align.center), Align.center);

            // The container's bottom is raised by the count background's scaled height less 10, so
            // the two overlap by 10.
            back.setY(countBack.getHeight() * countBack.getScaleY() - 10, Align.bottom);

            // Small offsets for each icon from the container's centre; ARROW_ID and unknown ids
            // get none.
            float xIconOffset;
            switch (boosterId) {
                case "LIGHTENING_ID":
                    xIconOffset = 3.0f;
                    break;
                case "HAMMER_ID":
                    xIconOffset = 1.0f;
                    break;
                case "ROCKET_ID":
                case "SHUFFLE_ID":
                    xIconOffset = 2.0f;
                    break;
                case "DYNAMITE_ID":
                    xIconOffset = 4.0f;
                    break;
                case "HYPER_ID":
                    xIconOffset = 1.0f;
                    break;
                default:
                    xIconOffset = 0;
                    break;
            }

            float yIconOffset;
            switch (boosterId) {
                case "SHUFFLE_ID":
                    yIconOffset = -2.0f;
                    break;
                case "ROCKET_ID":
                    yIconOffset = -1.0f;
                    break;
                case "DYNAMITE_ID":
                    yIconOffset = -3.0f;
                    break;
                default:
                    yIconOffset = 0;
            }

            icon.setPosition(back.getX(Align.center) + xIconOffset, back.getY(Align.center) + yIconOffset, Align.center);

            // Add order sets draw order: container, icon, count background, then the wobbling
            // count.
            addActor(back);
            addActor(icon);
            addActor(countBack);
            addActor(countBadge);

            // The size runs from the slot's origin to the container's right and top edges, which
            // the bar reads through getWidth and getRight.
            setSize(back.getRight(),back.getTop());
        }
    }
}

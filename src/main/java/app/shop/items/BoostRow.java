/*
 * Places three BoostItemComp buttons, dynamite, lightning and hyper, in a row at y 0, each
 * starting 9 units after the previous button's right edge. activate and reset forward to all three
 * buttons.
 */
package app.shop.items;

import app.effects2.DisposableGroup;
import app.game.runnables.AppUtils;

import com.zentafen.three.game.gui.popup.components.BoostItemComp;

public class BoostRow extends DisposableGroup {
    public BoostItemComp dynamiteButton;
    public BoostItemComp lightningButton;
    public BoostItemComp hyperButton;

    public BoostRow() {
        // With transform off, children draw without a matrix change on the batch, and scaling or
        // rotating this group does not affect them.
        setTransform(false);
        this.dynamiteButton = new BoostItemComp("DYNAMITE_ID");
        float offset = AppUtils.multiplyByOne(0.0f);
        this.dynamiteButton.setPosition(offset, offset);
        addActor(this.dynamiteButton);
        // Lightning starts after dynamite's width plus a 9-unit gap; hyperX adds the same gap to
        // lightning's right edge.
        float lightningX = AppUtils.multiplyByOne(9.0f) + this.dynamiteButton.getWidth() + 0.0f;
        this.lightningButton = new BoostItemComp("LIGHTENING_ID");
        this.lightningButton.setY(offset);
        this.lightningButton.setX(lightningX);
        addActor(this.lightningButton);
        float hyperX = AppUtils.multiplyByOne(9.0f) + this.lightningButton.getWidth() + lightningX;
        this.hyperButton = new BoostItemComp("HYPER_ID");
        this.hyperButton.setY(offset);
        this.hyperButton.setX(hyperX);
        addActor(this.hyperButton);
        // Width ends at the hyper button's right edge; height is taken from hyper's top alone.
        setSize(this.hyperButton.getRight(), this.hyperButton.getTop());
    }

    public void activate() {
        this.lightningButton.activate();
        this.hyperButton.activate();
        this.dynamiteButton.activate();
    }

    @Override
    public void reset() {
        this.dynamiteButton.reset();
        this.lightningButton.reset();
        this.hyperButton.reset();
    }
}

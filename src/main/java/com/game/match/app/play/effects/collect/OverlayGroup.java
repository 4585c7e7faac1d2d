/*
 * A poolable full-size clip group wrapping one ScaledImageGroup frame built from the collectedX10
 * texture at 0.9, fully opaque with a centered origin.
 */
package com.game.match.app.play.effects.collect;

import app.game.rocket.Textures;
import game.board.hud.ScaledImageGroup;
import app.spine.actor.ClipGroup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

public class OverlayGroup extends ClipGroup implements Pool.Poolable {
    public Group panel;

    public OverlayGroup() {
        this.setTransform(false);
        this.setPosition(0.0F, 0.0F);
        this.setSize(480.0F, 800.0F);
        ScaledImageGroup frame = new ScaledImageGroup(Textures.collectedX10, 0.9F);
        this.panel = frame;
        frame.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        this.panel.setOrigin(1);
        this.addActor(this.panel);
    }

    @Override
    public void reset() {
        // Detaches the group before color and origin are restored to their constructed values.
        this.remove();
        this.panel.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        this.panel.setOrigin(1);
    }
}

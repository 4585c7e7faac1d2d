/*
 * A poolable full-size clip group holding one glow image, created at half its natural size with a
 * centered origin and zero alpha, so it starts invisible.
 */
package com.game.match.app.play.effects.collect;

import app.fx.particle.util.EffectUtils;
import app.spine.actor.ClipGroup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

public class ImageGroup extends ClipGroup implements Pool.Poolable {
    public Image image;
    /**
     * The natural glow dimensions are cached so reset can restore the half size after actions have
     * resized the image.
     */
    public float imageWidth;
    public float imageHeight;

    public ImageGroup() {
        this.setTransform(false);
        this.setPosition(0.0F, 0.0F);
        this.setSize(480.0F, 800.0F);
        Image glow = new Image(EffectUtils.glow);
        this.image = glow;
        this.imageWidth = glow.getWidth();
        float height = this.imageHeight = glow.getHeight();
        glow.setSize(this.imageWidth / 2.0F, height / 2.0F);
        this.image.setOrigin(1);
        this.image.setScale(1.0F);
        this.image.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        this.addActor(this.image);
    }

    @Override
    public void reset() {
        // Detaches the group from its parent before restoring the initial image state.
        this.remove();
        this.image.setSize(this.imageWidth / 2.0F, this.imageHeight / 2.0F);
        this.image.setOrigin(1);
        this.image.setScale(1.0F);
        this.image.setColor(1.0F, 1.0F, 1.0F, 0.0F);
    }
}

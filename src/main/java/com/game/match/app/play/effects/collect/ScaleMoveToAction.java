/*
 * A MoveToAction that also scales its target around its center. It captures the start scale first,
 * then settles the scale to 1 over the stretch after overshootStart.
 */
package com.game.match.app.play.effects.collect;

import app.util.TextUtils2;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public class ScaleMoveToAction extends MoveToAction {
    public float startScale;
    public float overshootScale = 1.3f;
    public float overshootStart = 0.99f;

    @Override
    public void begin() {
        super.begin();
        this.startScale = this.target.getScaleX();
        this.target.setOrigin(1);
    }

    @Override
    public void update(float percent) {
        super.update(percent);
        float scale;
        if(percent > this.overshootStart) {
            // after the overshoot point, settle back to a scale of 1
            float factor = 1.0F / (1.0F - this.overshootStart);
            // factor maps percent from overshootStart..1 onto 0..1. With the defaults, factor is
            // 100, percent 0.995 gives 0.6435 + 0.5 = 1.1435, and percent 1 gives exactly 1.
            scale = this.overshootStart * this.overshootScale * (1.0F - (percent - this.overshootStart) * factor) + (percent - this.overshootStart) * factor * 1.0F;
        } else {
            float grown = this.overshootScale * percent;
            scale = TextUtils2.lerp(1.0F, percent, this.startScale, grown);
        }

        this.target.setScale(scale);
    }
}

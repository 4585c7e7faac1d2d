package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Product addition to libGDX: a Group drawn without a transform (no batch flush) while it is
 * unscaled and unrotated; when it is scaled or rotated (a pressed button, a pulse) it draws with
 * its transform so the scale shows.
 */
public class ScalableNonTransformableGroup extends Group {
    public ScalableNonTransformableGroup() {
        setTransform(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        setTransform(getScaleX() != 1 || getScaleY() != 1 || getRotation() != 0);
        super.draw(batch, parentAlpha);
    }
}

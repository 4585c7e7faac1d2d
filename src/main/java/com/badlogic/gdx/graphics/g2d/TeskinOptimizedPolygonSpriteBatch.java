package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Affine2;

/**
 * Product addition to libGDX: the PolygonSpriteBatch used for Spine skeletons and optimized
 * groups. Like TeskinOptimizedSpriteBatch it also draws sprite vertices through an affine
 * transform on the CPU.
 */
public class TeskinOptimizedPolygonSpriteBatch extends PolygonSpriteBatch implements TransformableDrawBatch {
    private float[] transformed = new float[Sprite.SPRITE_SIZE * 16];

    public TeskinOptimizedPolygonSpriteBatch() {
        super();
    }

    @Override
    public void draw(Texture texture, float[] vertices, int offset, int count, Affine2 transform) {
        transformed = TransformableDrawBatch.transformVertices(transformed, vertices, offset, count, transform);
        draw(texture, transformed, 0, count);
    }
}

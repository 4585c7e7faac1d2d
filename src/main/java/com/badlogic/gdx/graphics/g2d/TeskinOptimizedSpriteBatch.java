package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Affine2;

/**
 * Product addition to libGDX: the game's main SpriteBatch. Besides the usual drawing it takes
 * sprite vertices with an affine transform applied on the CPU, so transformed effects and labels
 * do not force a flush for a new transform matrix.
 */
public class TeskinOptimizedSpriteBatch extends SpriteBatch implements TransformableDrawBatch {
    private float[] transformed = new float[Sprite.SPRITE_SIZE * 16];

    public TeskinOptimizedSpriteBatch() {
        super();
    }

    @Override
    public void draw(Texture texture, float[] vertices, int offset, int count, Affine2 transform) {
        transformed = TransformableDrawBatch.transformVertices(transformed, vertices, offset, count, transform);
        draw(texture, transformed, 0, count);
    }
}

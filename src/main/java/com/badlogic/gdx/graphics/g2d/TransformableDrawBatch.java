package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Affine2;

/**
 * Product addition to libGDX: a batch that can draw prepared sprite vertices (x, y, color, u, v per
 * vertex, four vertices per quad) through an affine transform, without flushing for a new
 * transform matrix.
 */
public interface TransformableDrawBatch {
    void draw(Texture texture, float[] vertices, int offset, int count, Affine2 transform);

    /** Shared helper: copies count floats from offset and maps every vertex position through transform. */
    static float[] transformVertices(float[] target, float[] vertices, int offset, int count, Affine2 transform) {
        if (target.length < count) target = new float[count];
        System.arraycopy(vertices, offset, target, 0, count);
        for (int i = 0; i + 1 < count; i += Sprite.VERTEX_SIZE) {
            float x = target[i], y = target[i + 1];
            target[i] = transform.m00 * x + transform.m01 * y + transform.m02;
            target[i + 1] = transform.m10 * x + transform.m11 * y + transform.m12;
        }
        return target;
    }
}

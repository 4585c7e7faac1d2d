package app.fx.particle.anchor;

import com.badlogic.gdx.utils.Pool;

/**
 * Pooled anchor point holding an x/y offset.
 */
public class Anchor implements Pool.Poolable {
    public float offsetY;
    public float offsetX;

    /**
     * Zeroes both offsets so a pooled anchor is reused from the origin.
     */
    @Override
    public void reset() {
        offsetY = 0f;
        offsetX = 0f;
    }
}

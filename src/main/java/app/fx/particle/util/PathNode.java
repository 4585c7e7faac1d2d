package app.fx.particle.util;

import app.core.GameConstants;

import com.badlogic.gdx.utils.Pool;

public class PathNode implements Pool.Poolable {

    /**
     * Scales 20 design units by the baseWidth/designWidth ratio, then takes 90% of that.
     */
    public static final float NODE_SIZE = (GameConstants.baseWidth / GameConstants.designWidth) * 20 * 0.9f;
    public static final float NODE_LARGE_SIZE = (GameConstants.baseWidth / GameConstants.designWidth) * 103 * 0.9f;

    public int kind;
    public float offsetX, offsetY;

    /**
     * Pooled nodes keep their kind and offsets; setNodes rewrites the offsets.
     */
    @Override
    public void reset() {

    }
}

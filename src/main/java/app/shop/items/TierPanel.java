/*
 * A StarPanel variant that puts three unrotated, unscaled stars side by side at x = -110, 0 and
 * 110, all at y = 10, then builds them with createStars once all three arrays are set.
 */
package app.shop.items;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public class TierPanel extends StarPanel {
    public TierPanel(UnifiedTextureAtlas atlas) {
        super(atlas, false);
        this.atlas = atlas;
        this.rotations = new float[]{0.0f, 0.0f, 0.0f};
        this.scales = new float[]{1.0f, 1.0f, 1.0f};
        this.positions = new float[][]{new float[]{-110.0f, 10.0f}, new float[]{0.0f, 10.0f}, new float[]{110.0f, 10.0f}};
        createStars();
    }
}

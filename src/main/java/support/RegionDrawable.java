/*
 * Drawable that draws a single texture region, stretched to the requested bounds and optionally
 * rotated and scaled.
 */
package support;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

public class RegionDrawable extends BaseDrawable implements TransformDrawable {

    public TextureRegion region;

    public RegionDrawable(TextureRegion region, float scale) {
        this.region = region;

        // The minimum size is the region's pixel size times scale; for example, 64x32 at 0.5 gives
        // 32x16. A null region leaves the minimum at zero.
        if (region != null) {
            setMinWidth(region.getRegionWidth() * scale);
            setMinHeight(region.getRegionHeight() * scale);
        }
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        // The region is stretched to fill width by height exactly.
        batch.draw(region, x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        // Implements TransformDrawable so layouts can draw it rotated and scaled about the given
        // origin.
        batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }
}

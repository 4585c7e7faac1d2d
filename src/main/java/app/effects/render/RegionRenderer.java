/*
 * Base renderer that draws one texture region scaled to the target's size, centred horizontally in
 * the cell and resting on its bottom edge. setRegion stores the region and its pixel size; load
 * picks the gem region for the target's color, and reset clears the target and the region.
 */
package app.effects.render;

import app.core.GameConstants;
import game.gem.GemUtils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class RegionRenderer extends DrawableEffect {
    public TextureRegion      region;
    public float              regionWidth, regionHeight;
    public float              offsetX, offsetY;

    @Override
    public void draw(Batch batch) {
        // These offsets replace the ones setRegion computed; with cellSize 60 and a 50-wide
        // target, offsetX is 5.
        offsetX = (GameConstants.cellSize - target.getWidth()) / 2.0f;
        offsetY = 0;
        drawRegion(batch, region, offsetX, offsetY, target.getWidth(), target.getHeight());
    }

    public final void setRegion (TextureRegion region) {
        this.region = region;
        regionWidth = region.getRegionWidth();
        regionHeight = region.getRegionHeight();
        offsetX = (target.getWidth() - regionWidth) / 2;
        offsetY = (target.getHeight() - regionHeight)/2;
    }

    @Override
    public void load() {
        setRegion(GemUtils.getGemRegion(target.color));
    }

    @Override
    public void reset() {
        target = null;
        region = null;
    }
}

/*
 * Draws an atlas region as if the packer's stripped whitespace were still there: the minimum size
 * is the original size, and each draw scales the packed image by requested size over original size
 * and shifts it by the scaled packer offset. The rotated overload also moves the origin to keep
 * the pivot fixed.
 */
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

/**
 * Product addition to libGDX: draws an AtlasRegion at its original (unpacked) size, putting back
 * the whitespace the packer stripped, so images keep their designed size and alignment.
 */
public class AtlasRegionDrawable extends TextureRegionDrawable {
    private final AtlasRegion atlasRegion;

    public AtlasRegionDrawable(AtlasRegion region) {
        super(region);
        atlasRegion = region;
        setMinWidth(region.originalWidth);
        setMinHeight(region.originalHeight);
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        // With original 100x50 drawn at 200x100, sx and sy are 2, so offsetX 10 places the image
        // at x + 20 and packedWidth 80 becomes 160 wide.
        float sx = width / atlasRegion.originalWidth, sy = height / atlasRegion.originalHeight;
        batch.draw(atlasRegion, x + atlasRegion.offsetX * sx, y + atlasRegion.offsetY * sy,
                atlasRegion.packedWidth * sx, atlasRegion.packedHeight * sy);
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        float sx = width / atlasRegion.originalWidth, sy = height / atlasRegion.originalHeight;
        float offsetX = atlasRegion.offsetX * sx, offsetY = atlasRegion.offsetY * sy;
        // The origin is measured from the shifted quad's corner, so subtracting the offset keeps
        // the pivot at the same point of the full requested area.
        batch.draw(atlasRegion, x + offsetX, y + offsetY, originX - offsetX, originY - offsetY,
                atlasRegion.packedWidth * sx, atlasRegion.packedHeight * sy, scaleX, scaleY, rotation);
    }
}

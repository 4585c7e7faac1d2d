/*
 * Actor with a texture region whose width and height can follow the region's pixel size.
 */
package support;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RegionActor extends Actor {

    public TextureRegion region;

    public boolean autoSize;

    public RegionActor() {
        this.region = null;
        this.autoSize = true;

        // The region is still null here, so this call leaves the size unchanged. Call it again
        // after assigning a region.
        updateSizeFromRegion();
    }

    public final void updateSizeFromRegion() {
        // Does nothing when autoSize is off or no region is set.
        if (autoSize && region != null) {
            setWidth(region.getRegionWidth());
            setHeight(region.getRegionHeight());
        }
    }
}

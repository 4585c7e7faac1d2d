/*
 * ScaledImageGroup built from a region or from a named atlas region, scaled by AssetLoader's
 * inverted density scale. The atlas form passes -1 as its last argument.
 */
package game.board.hud;

import app.core.AssetLoader;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public class TextureRegionActor extends ScaledImageGroup {
    public TextureRegionActor(TextureRegion region) {
        super(region, AssetLoader.getInvertedDensityScale());
    }

    public TextureRegionActor(UnifiedTextureAtlas atlas, String region) {
        super(atlas, region, AssetLoader.getInvertedDensityScale(), -1);
    }
}

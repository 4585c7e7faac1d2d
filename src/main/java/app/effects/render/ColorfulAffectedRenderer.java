/*
 * Draws the "affected_colorful" region with the resolution suffix, passing the target's color as
 * the atlas region index.
 */
package app.effects.render;

import app.audio.GameAssets;
import app.core.AssetLoader;

public class ColorfulAffectedRenderer extends RegionRenderer {
    @Override
    public void load () {
        setRegion(GameAssets.inGameAtlas.findRegion("affected_colorful" + AssetLoader.getResolutionSuffix(), target.color));
    }
}

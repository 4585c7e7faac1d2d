/*
 * Draws the gem's cell with the atlas region "affected_x2_v2" plus the current resolution suffix.
 */
package app.effects.render;

import app.audio.GameAssets;
import app.core.AssetLoader;

public class AffectedX2V2Renderer extends RegionRenderer {
    @Override
    public void load () {
        setRegion(GameAssets.inGameAtlas.findRegion("affected_x2_v2" + AssetLoader.getResolutionSuffix()));
    }
}

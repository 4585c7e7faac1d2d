/*
 * Finds the shield region with the resolution suffix in the in-game atlas and sets it on the
 * inherited renderer, which does the drawing.
 */
package app.effects.render;

import app.audio.GameAssets;
import app.core.AssetLoader;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.util.TextUtils2;

public class ShieldEffect extends RegionRenderer {

    @Override
    public void load() {
        TextureRegion region = GameAssets.inGameAtlas.findRegion(TextUtils2.newBuilder("shield").
                append(AssetLoader.getResolutionSuffix()).toString());
        setRegion(region);
    }
}

/*
 * Loads the resolution-suffixed region, then shrinks it for denser screens.
 */
package game.board.hud;

import app.core.AssetLoader;
import app.game.ScreenScale;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public class ScaledImage extends ScaledImageGroup {
    public ScaledImage(UnifiedTextureAtlas atlas, String region, int mipmapIndex) {
        super(atlas, AssetLoader.withResolutionSuffix(region), 1.0F, mipmapIndex);
        scale = 1.0F;
        // Scale is 0.5 at a screen scale of 2 or more, 0.75 at 1.5 or more, and 1 otherwise.
        if (ScreenScale.getScale() >= 2.0F) {
            scale = 0.5F;
        } else if (ScreenScale.getScale() >= 1.5F) {
            scale = 0.75F;
        }

        image.setBounds(0.0F, 0.0F, image.getWidth() * scale, image.getHeight() * scale);
        // The group takes the scaled size, so a 200 px image at screen scale 2 gives a 100 px
        // group.
        setSize(image.getWidth(), image.getHeight());
    }
}

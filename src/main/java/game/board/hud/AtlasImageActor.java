/*
 * Wraps an atlas region or drawable in a ScaledImageGroup, scaled by the inverse of the atlas's
 * graphics scale.
 */
package game.board.hud;

import app.core.GameApp;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class AtlasImageActor extends ScaledImageGroup {
   public AtlasImageActor(UnifiedTextureAtlas atlas, String region) {
      super(atlas.findRegion(region), 1.0F / atlas.getGraphicsScale());
   }
   public AtlasImageActor(UnifiedTextureAtlas atlas, Drawable drawable) {
      super(drawable, 1.0F / atlas.getGraphicsScale());
   }
   /**
    * Looks up the atlas by the first name, then finds the region named by the second argument in
    * it.
    */
   public AtlasImageActor(String regionName, String textureName) {
      this(GameApp.getAtlasByName(regionName), textureName);
   }
}

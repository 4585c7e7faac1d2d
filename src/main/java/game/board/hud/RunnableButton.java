/*
 * Atlas image that runs the given Runnable when clicked; AppUtils attaches the click listener
 * after the image is built. The second constructor first looks up the atlas by name.
 */
package game.board.hud;

import app.core.GameApp;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public class RunnableButton extends AtlasImageActor {
   public RunnableButton(UnifiedTextureAtlas atlas, String region, Runnable call) {
      super(atlas, region);
      AppUtils.addClickListener(this, call);
   }
   public RunnableButton(String regionName, String textureName, Runnable call) {
      super(GameApp.getAtlasByName(regionName), textureName);
      AppUtils.addClickListener(this, call);
   }
}

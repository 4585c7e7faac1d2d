/*
 * Placeholder for a locked boost: one boost_closed image, sized to it. Its listeners are replaced
 * by a VibrateClickListener with argument 18.
 */
package app.ui.boost;

import app.assets.Assets;
import app.effects2.DisposableGroup;
import listeners.VibrateClickListener;
import game.board.hud.AtlasImageActor;

public class ClosedBoostButton extends DisposableGroup {
   public ClosedBoostButton() {
      this.setTransform(false);
      AtlasImageActor background = new AtlasImageActor(Assets.atlas, "boost_closed");
      this.addActor(background);
      this.clearListeners();
      this.addListener(new VibrateClickListener(18));
      this.setSize(background.getWidth(), background.getHeight());
   }
}

/*
 * An atlas image button that runs ReturnToMapTask with itself when clicked.
 */
package app.ui.menu.actions;

import app.assets.Assets;
import app.game.runnables.AppUtils;
import game.board.hud.AtlasImageActor;

public class AdsFreeButton extends AtlasImageActor {

  public AdsFreeButton() {
    super(Assets.atlas, "ads_free_btn");

    AppUtils.addClickListener(this, new ReturnToMapTask(this));
  }
}

/*
 * An atlas button that opens the settings popup through ShowLoadingTask; index is a fixed 0.
 */
package app.ui.menu.actions;

import app.assets.Assets;
import game.board.hud.RunnableButton;

public class SettingsButton extends RunnableButton {

  public static final int index;

  static {
    index = 0;
  }

  public SettingsButton() {
    super(Assets.atlas, "settings_btn", ShowLoadingTask.INSTANCE);
  }
}

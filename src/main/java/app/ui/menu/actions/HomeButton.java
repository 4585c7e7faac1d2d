/*
 * A button made from the "home_btn" atlas region and given PagerSlideTask.INSTANCE.
 */
package app.ui.menu.actions;

import app.assets.Assets;
import game.board.hud.RunnableButton;

public class HomeButton extends RunnableButton {
    public static final int homeId = 0;

    public HomeButton() {
        super(Assets.atlas, "home_btn", PagerSlideTask.INSTANCE);
    }
}

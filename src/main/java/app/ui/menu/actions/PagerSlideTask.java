/*
 * Closes every open popup, then slides the tutorial screen's pager to its target page. It uses the
 * same step as LevelPager.reset, but applies it as moveBy actions animated over 0.6 seconds.
 */
package app.ui.menu.actions;

import app.game.ScreenScale;
import app.game.board.TutorialScreen;
import app.ui.popup.PopupManager;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final /* synthetic */ class PagerSlideTask implements Runnable {
  public static final /* synthetic */ PagerSlideTask INSTANCE = new PagerSlideTask();

  @Override
  public final void run() {
    // Reading the field loads HomeButton
    int index = HomeButton.homeId;
    PopupManager popupManager = PopupManager.getInstance();
    // Closes the open popups one by one
    while (popupManager.dismissTop()) {
    }
    LevelPager pager = TutorialScreen.instance.reel;
    int target = pager.targetIndex;
    int current = pager.currentIndex;
    if (current != target) {
      float destX = (ScreenScale.getScaleX() * 2 + 480) * (current - target);
      // currentIndex changes at once, before the animation ends, so a second run with the same
      // target does nothing.
      pager.currentIndex = target;
      for (int i = 0; i < pager.pages.length; i++) {
        pager.pages[i].addAction(Actions.moveBy(destX, 0, 0.6f, pager.interpolation));
      }
    }
  }
}

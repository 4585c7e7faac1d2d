/*
 * Holds a row of pages and shifts them sideways so the page at targetIndex fills the view;
 * currentIndex tracks which page is in place.
 */
package app.ui.menu.actions;

import app.game.ScreenScale;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;

public class LevelPager extends LevelPage {

  public LevelPage[] pages;
  public int targetIndex = -1;
  public int currentIndex = -1;
  public Interpolation interpolation;

  public LevelPager(int totalPages, Listener buttonListener) {
    interpolation = Interpolation.pow4Out;
    pages = new LevelPage[totalPages];

    front.setSize(480, 800);
    front.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    back.setSize(480, 800);
    back.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
  }

  @Override
  public void hideChildren() {
    // Delegates to the current page, so currentIndex must be a valid index here; its starting
    // value of -1 is not.
    pages[currentIndex].hideChildren();
  }

  @Override
  public void activatePage() {
    pages[currentIndex].activatePage();
  }

  @Override
  public void reset() {
    for (LevelPage page : pages) {
      page.reset();
    }
    if (currentIndex != targetIndex) {
      float step = ScreenScale.getScaleX() * 2 + 480;
      // Pages sit one page width plus both margins apart: a scaleX of 10 gives a step of 500, so
      // going from page 0 to page 2 shifts every page by -1000 at once.
      float destX = (currentIndex - targetIndex) * step;
      currentIndex = targetIndex;
      for (int i = 0; i < pages.length; i++) {
        pages[i].moveBy(destX, 0);
      }
    }
  }

  public interface Listener {
  }
}

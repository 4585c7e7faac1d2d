/*
 * Pairs a world header with a scroll pane of that world's levels, and a click on the header slides
 * the levels open or closed. The click reads the header's lock indicator to tell collapsed from
 * expanded, turns its arrow, and sets the scroll pane's current and target Y. getPrefHeight grows
 * as the list moves down, and setVisible keeps the level list's open state in step with
 * visibility.
 */
package app.levels.ui;

import app.audio.SoundBank;
import app.core.GameApp;
import app.core.TickController;
import app.effects2.NamedGroup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zentafen.three.game.gameplay.load.WorldInfo;

public class WorldPanel extends NamedGroup {

  public WorldInfo world;
  public LevelsScrollPane scrollPane;
  public WorldHeader worldHeader;

  /**
   * Key of the @code{WorldHeader} among the named children.
   */
  public static final String headerName = "WORLD_INFO";

  /**
   * Key of the @code{LevelsScrollPane} holding the world's levels among the named children.
   */
  public static final String levelsName = "MOVING_LEVELS";

  /**
   * @param worldInfo Parent world
   * @param isOpen    Whether the related expand/collapse separator is already open or not
   */
  public WorldPanel(final WorldInfo worldInfo, boolean isOpen) {
    setTransform(false);
    world = worldInfo;
    scrollPane = new LevelsScrollPane(world, isOpen);
    worldHeader = new WorldHeader(world, isOpen);
    children.put(levelsName, scrollPane);
    children.put(headerName, worldHeader);
    addActor(scrollPane);
    addActor(worldHeader);

    // Centres the pane horizontally under the header, 3 units above the panel's bottom.
    scrollPane.setPosition(worldHeader.getWidth() / 2 - scrollPane.getWidth() / 2, 3);
    setSize(worldHeader.getWidth(), worldHeader.getHeight());
    WorldInfo preceding = GameApp.getGameInfo().getPrevWorld(worldInfo);

    // Without a preceding world the panel can always be opened
    boolean previousCompleted = preceding == null || GameApp.getSettings().getLevelStatus(preceding.index, preceding.levels.size) > 0;

    // previousCompleted is captured when the panel is built, so if the previous world is completed
    // later, this listener does not see it until a new panel is made.
    worldHeader.addListener(new ClickListener() {
      @Override
      public void clicked(final InputEvent event, float x, float y) {
        TickController.resumeTicks();
        WorldLockIndicator background = worldHeader.progress;
        // The panel counts as closed when the locked label is attached or the arrow is not
        // expanded; only the open case collapses.
        boolean isLocked = background.lockedLabel.getParent() != null || !background.lockArrow.expanded;
        if (!isLocked) {
          SoundBank.play(16);
          if (background.lockArrow.getParent() != null && background.lockArrow.expanded) {
            background.lockArrow.targetRotation = 0;
            background.lockArrow.expanded = false;
          }
          scrollPane.currentY = scrollPane.levelList.getY();
          scrollPane.startOpen = false;
          // Collapsing starts from the list's current Y and heads back to 0.
          scrollPane.targetY = 0;
        } else {
          if (previousCompleted) {
            SoundBank.play(16);
            if (background.lockArrow.getParent() != null && !background.lockArrow.expanded) {
              background.lockArrow.expanded = true;
              background.lockArrow.targetRotation = -90;
            }
            scrollPane.currentY = scrollPane.levelList.getY();
            // Opening moves the list down by its full height plus a 12 unit gap: a list 300 high
            // heads to -312.
            scrollPane.targetY = -(scrollPane.levelList.getHeight() + 12);
            scrollPane.startOpen = true;
            scrollPane.setOpen(true);
          } else {
            SoundBank.play(18);
          }
        }
      }
    });
  }

  public float getPrefHeight() {
    // currentY is 0 or negative while the list slides down, so its negation adds to the header
    // height: a header of 100 and a currentY of -312 give 412.
    float correction = -(float) scrollPane.currentY;
    return worldHeader.getHeight() + (correction);
  }

  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    // wasOpen holds the inverse of visibility, so this block runs only when visibility changes; an
    // open pane's list is closed on hide and reopened on show.
    if (scrollPane.wasOpen != !visible) {
      scrollPane.wasOpen = !visible;
      if (!visible && scrollPane.open) {
        scrollPane.levelList.setOpen(false);
      } else if (visible && scrollPane.open) {
        scrollPane.levelList.setOpen(true);
      }
    }
  }

}

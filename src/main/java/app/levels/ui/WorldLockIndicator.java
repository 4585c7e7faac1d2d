/*
 * Shows whether a world can be entered, drawn over the world's progress background: a direction
 * arrow when the preceding world is finished, otherwise a locked label. reset picks which of the
 * two is attached and snaps the arrow's rotation to match the unlocked flag.
 */
package app.levels.ui;

import app.assets.Assets;
import app.core.GameApp;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.gameplay.load.WorldInfo;

public class WorldLockIndicator extends DisposableGroup {

  public WorldProgress background;
  public WorldInfo world;
  public DirectionArrow lockArrow;
  public AtlasImageActor lockedLabel;

  public boolean unlocked = false;

  public WorldLockIndicator(final WorldInfo worldInfo, boolean unlocked) {
    setTransform(false);
    world = worldInfo;
    this.unlocked = unlocked;
    background = new WorldProgress(world);
    lockArrow = new DirectionArrow();
    lockedLabel = new AtlasImageActor(Assets.atlas, "locked_world");
    lockArrow.setPosition(31, 31, Align.center);
    lockedLabel.setPosition(30, 29, Align.center);
    addActor(background);

    reset();
  }

  @Override
  public void reset() {
    WorldInfo preceding = GameApp.getGameInfo().getPrevWorld(world);
    // A world with no predecessor counts as completed; otherwise the status looked up for the
    // previous world's index and level count must be positive.
    boolean completed = preceding == null || GameApp.getSettings().getLevelStatus(preceding.index, preceding.levels.size) > 0;
    background.reset();
    if (completed) {
      if (unlocked) {
        if (!lockArrow.expanded) {
          // Rotation and targetRotation are set together so the arrow snaps into place instead of
          // turning; -90 marks expanded and 0 marks collapsed.
          lockArrow.arrowImage.setRotation(-90);
          lockArrow.targetRotation = -90;
          lockArrow.expanded = true;
        }
      } else {
        if (lockArrow.expanded) {
          lockArrow.arrowImage.setRotation(0);
          lockArrow.targetRotation = 0;
          lockArrow.expanded = false;
        }
      }
      addActor(lockArrow);
      lockedLabel.remove();
    } else {
      addActor(lockedLabel);
      lockArrow.remove();
    }
  }
}

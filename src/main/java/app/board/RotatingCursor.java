/*
 * Draws four selector corners, rotated 0, 90, 180 and 270 degrees, around the actor position.
 * Their inset pulses on a 0.6 second sine. When the targeted cell is swappable and holds no piece,
 * act drops the target, resets row and column to -1 and hides the cursor.
 */
package app.board;

import app.core.GameConstants;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import game.gem.GemUtils;
import support.RegionRenderer;

public class RotatingCursor extends Actor {
   public final GameBoard board;
   public int column;
   public float elapsed;
   public int row;

   public RotatingCursor(GameBoard board) {
      this.board = board;
      // The cursor starts with no target and hidden.
      this.clearTarget();
   }

   @Override
   public void act(float delta) {
      super.act(delta);
      // The row of -1 acts as a no-target marker and short-circuits the board queries.
      if (this.row != -1 && this.board.canSwap(this.row, this.column) && !GameBoard.hasPiece(this.board.getCell(this.row, this.column))) {
         this.clearTarget();
      }
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      this.elapsed += Gdx.graphics.getDeltaTime();
      // The base is half a cell, so a cellSize of 60 gives 30, then minus up to 1.5 from the sine.
      float off = GameConstants.cellSize / 60.0F * 30.0F - MathUtils.sinDeg(this.elapsed / 0.6F * 360.0F) * 1.5F;
      float x = this.getX();
      float y = this.getY();
      RegionRenderer.drawRegionCentered(batch, GemUtils.selector, x - off, y + off, 0.0F);
      RegionRenderer.drawRegionCentered(batch, GemUtils.selector, x - off, y - off, 90.0F);
      RegionRenderer.drawRegionCentered(batch, GemUtils.selector, x + off, y - off, 180.0F);
      RegionRenderer.drawRegionCentered(batch, GemUtils.selector, x + off, y + off, 270.0F);
   }

   public void clearTarget() {
      this.row = -1;
      this.column = -1;
      this.setVisible(false);
   }
}

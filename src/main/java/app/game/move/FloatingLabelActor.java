/*
 * A pooled scene2d actor that slides a label in from past the left edge of the board to its cell,
 * holds it there, then removes itself and returns to the pool. reset computes the path from row,
 * column, margin and verticalOffset. act moves startX by speed until it reaches endX, then counts
 * elapsed up to duration. draw renders the shared labelLayer group at startX and startY rather
 * than at the actor's own position.
 */
package app.game.move;

import app.core.GameConstants;
import app.board.GameBoard;
import app.game.rocket.Board;
import app.game.rocket.RocketBarState;
import app.game.ScreenScale;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class FloatingLabelActor extends Actor implements Pool.Poolable {
   public int column;
   public int row;
   public RocketBarState labelLayer;
   public float elapsed;
   public float duration;
   public float startX;
   public float endX;
   public float startY;
   public float speed;
   public float margin;
   public float verticalOffset;

   public FloatingLabelActor() {
   }

   @Override
   public void act(float delta) {
      super.act(delta);
      float elapsed = this.elapsed;
      // The slide runs only while no hold time has built up. Once elapsed rises above zero, startX
      // stops changing.
      if (elapsed == 0.0F) {
         this.startX += this.speed * delta;
      }

      if (this.startX >= this.endX && elapsed <= this.duration) {
         this.elapsed = elapsed + delta;
      }

      // With duration 1 and frames 0.25 seconds apart, the actor is removed and freed four frames
      // after it reaches endX.
      if (this.elapsed >= this.duration) {
         this.remove();
         Pools.free(this);
      }
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      float packedColor = batch.getPackedColor();
      batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
      RocketBarState layer = this.labelLayer;
      float x = this.startX;
      float y = this.startY;
      layer.group.setPosition(x, y);
      layer.group.draw(batch, parentAlpha);
      batch.setPackedColor(packedColor);
   }

   @Override
   public void reset() {
      this.elapsed = 0.0F;
      this.startX = -GameBoard.getInstance().getX() - ScreenScale.getScaleX() - this.margin;
      this.startY = Board.cellToY(this.row) + GameConstants.cellSize / 2.0F - this.verticalOffset;
      this.endX = Board.cellToX(this.column) + GameConstants.cellSize - this.margin;
      this.setPosition(0.0F, 0.0F);
      this.setColor(1.0F, 1.0F, 1.0F, 1.0F);
   }
}

/*
 * Draws a bobbing hint sprite above the first enabled cell of each of the 8 columns. It draws only
 * while the sum of the scoreMap entries for keys 14 and 15 is positive. The bob follows a sine
 * wave with a 1.5 second period, and the batch colour is restored afterwards.
 */
package app.board;

import app.core.GameApp;
import app.game.rocket.Board;
import app.levels.LevelState;
import game.gem.GemUtils;
import support.RegionRenderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Objects;

public class ColumnHintActor extends Actor {
   public final Board board;
   public float elapsed;

   public ColumnHintActor(Board board) {
      this.board = board;
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      Objects.requireNonNull(GameApp.screenSettings);
      boolean counting = LevelState.scoreMap.getOrDefault(14, 0) + LevelState.scoreMap.getOrDefault(15, 0) > 0;
      if (counting) {
         // The timer advances only while hints are shown, so a pause resumes at the same phase.
         this.elapsed += Gdx.graphics.getDeltaTime();
         if (this.elapsed > 1.5F) {
            // Wrapping keeps the phase continuous; elapsed 1.6 becomes 0.1 instead of restarting
            // at zero.
            this.elapsed %= 1.5F;
         }

         // For example, elapsed 0.375 gives 90 degrees, so offset is 1 and the sprite sits 2 units
         // higher.
         float offset = MathUtils.sinDeg(this.elapsed / 1.5F * 360.0F);
         // The saved colour is put back after the loop, so later actors keep their own tint.
         float oldPacked = batch.getPackedColor();
         batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);

         // one hint per column, above its first enabled cell
         for(int col = 0; col < 8; ++col) {
            // Rows are scanned from 0 upward, and the break stops at the first enabled one.
            for(int row = 0; row < 8; ++row) {
               if (this.board.getCell(col, row).enabled) {
                  RegionRenderer.drawRegionScaled(batch, GemUtils.fallPosition, Board.cellCenterX(col), Board.cellToY(row) + -13.0F + offset * 2.0F, 0.5F, 0.0F);
                  break;
               }
            }
         }

         batch.setPackedColor(oldPacked);
      }
   }
}

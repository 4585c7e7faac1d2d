/*
 * Draws a half-transparent preview image over every cell the game reports as swappable, and skips
 * previews that are not ready or have no image.
 */
package app.game.rocket;

import app.core.GameConstants;
import app.board.GameBoard;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class HighlightActor extends Actor {

    public final GameBoard game;

    public HighlightActor(GameBoard game) {
        this.game = game;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        
        for (int i = 0; i < GameConstants.boardHeight; i++) {
            for (int j = 0; j < GameConstants.tileTypes; j++) {
                if (game.canSwap(i, j)) {
                    final Cell currentCell = game.getCell(i, j);
                    final Cell.Preview prev = currentCell.preview;

                    if (!prev.ready || prev.image == null) {
                        continue;
                    }
                    // The packed batch colour is saved so the 0.5 alpha tint is undone after this
                    // draw and does not carry into later draws.
                    final float c = batch.getPackedColor();
                    batch.setColor(1, 1, 1, 0.5f);

                    // prev.originX and originY give the draw position; the rotation pivot sits 0.5
                    // units in from the lower-left corner, at scale 1.
                    batch.draw(prev.image,
                            prev.originX, prev.originY,
                            0.5f, 0.5f,
                            prev.targetWidth, prev.targetHeight,
                            1, 1, prev.rotation);

                    batch.setPackedColor(c);
                }
            }
        }
    }
}

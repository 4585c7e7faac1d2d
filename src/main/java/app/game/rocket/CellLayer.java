package app.game.rocket;

import app.core.GameConstants;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class CellLayer extends Group {

    public final Board board;

    public CellLayer(Board board) {
        this.board = board;
        setTransform(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The caller's colour is saved and restored after the pieces, so children drawn by
        // super.draw keep it.
        float c = batch.getPackedColor();
        batch.setColor(1, 1, 1, 1);

        for (int i = 0; i < GameConstants.boardHeight; i++) {
            for (int j = 0; j < GameConstants.tileTypes; j++) {
                // An occupant that moves vertically is left out while its y is at or below the
                // cell's top. Everything else draws its piece here.
                if (board.getCell(i, j).occupant == null ||
                        !board.getCell(i, j).occupant.isFalling() ||
                        board.getCell(i, j).occupant.getY() > board.getCell(i, j).getTop()) {
                    board.getCell(i, j).drawPiece(batch, parentAlpha);
                }
            }
        }

        batch.setPackedColor(c);

        super.draw(batch, parentAlpha);
    }
}

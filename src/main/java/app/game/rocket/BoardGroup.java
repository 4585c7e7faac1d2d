package app.game.rocket;

import app.core.GameConstants;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class BoardGroup extends Group {
	public final Board board;

	public BoardGroup(final Board board) {
		this.board = board;
		// Without a transform, children draw straight into the parent's coordinates without an
		// extra batch flush.
		setTransform(false);
	}

	@Override
	public void draw(final Batch batch, float parentAlpha) {
		final float prevColor = batch.getPackedColor();
		batch.setColor(1f, 1f, 1f, 1f);

		// A piece is drawn only when its occupant is falling and not above the cell's top. The
		// group's own children draw afterwards, on top.
		for (int col = 0; col < GameConstants.boardHeight; col++)
			for (int row = 0; row < GameConstants.tileTypes; row++)
				if (board.getCell(col, row).occupant != null && board.getCell(col, row).occupant.isFalling()) {
					if (board.getCell(col, row).occupant.getY() <= board.getCell(col, row).getTop())
						board.getCell(col, row).drawPiece(batch, parentAlpha);
				}

		batch.setPackedColor(prevColor);

		super.draw(batch, parentAlpha);
	}
}

/*
 * Draws the outline of the board's swappable cells once into an offscreen frame buffer, then blits
 * that texture as a single actor each frame. renderGrid fills each swappable cell with lineColor
 * and adds line-width strips along each side that faces a non-swappable neighbour, plus corner
 * squares, then stores the flipped buffer texture in bufferRegion. draw only copies that region,
 * enlarged so the outer strips fit. The buffer, region, projection and sizes are static and shared
 * by every instance, so buffer, bufferRegion and projection must be assigned before renderGrid or
 * draw runs.
 */
package app.game.rocket;

import app.board.GameBoard;
import app.core.GameApp;
import app.core.GameConstants;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GridOverlay extends Actor {
	public final GameBoard grid;
	public static FrameBuffer buffer;
	public static TextureRegion bufferRegion;
	public static Matrix4 projection;

	public static Color shadowColor = new Color(0.050980393f, 0.050980393f, 0.050980393f, 0.75f);
	public static Color lineColor = new Color(0.13725491f, 0.3019608f, 0.34901962f, 1);

	public static float baseSize = 480f;
	public static float scale;

	public static float lineWidth;
	public static float inset;

	/**
	 * Guards dispose: it releases resources only while this is true and then resets it, so a
	 * second call does nothing.
	 */
	public static boolean initialized;

	public static void dispose() {
		if (initialized) {
			buffer.dispose();
			if (bufferRegion.getTexture() != null) bufferRegion.getTexture().dispose();
			projection = null;
			initialized = false;
		}
	}

	public GridOverlay(final GameBoard grid) {
		this.grid = grid;
	}

	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		// Nothing is drawn until the region holds a texture.
		if (bufferRegion.getTexture() == null) return;
		final float prevColor = batch.getPackedColor();
		batch.setColor(1f, 1f, 1f, parentAlpha);
		// Outer strips reach up to lineWidth plus inset outside the cells, so the image is shifted
		// and enlarged on every side; at scale 1 extra is 2*5 + 2*6 = 22, giving a 502-unit square
		// drawn at (-11, -11).
		final float extra = lineWidth * 2f + inset * 2f;
		batch.draw(bufferRegion, (-lineWidth - inset), (-lineWidth - inset), baseSize + extra, baseSize + extra);
		batch.setPackedColor(prevColor);
	}

	public void renderGrid() {
		buffer.begin();
		// CLEAR & INIT TO DEFAULT
		Gdx.gl.glClearColor(0f, 0f, 0f, 0);
		// Clearing to fully transparent and disabling blending means each render starts from an
		// empty image and shapes overwrite pixels instead of mixing with them.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glDisable(GL20.GL_BLEND);

		ShapeRenderer shaper = GameApp.instance.shapeRenderer;
		shaper.setProjectionMatrix(projection);
		shaper.begin(ShapeRenderer.ShapeType.Filled);

		final Color color = getColor();
		shaper.setColor(color.r, color.g, color.b, color.a);

		for (int row = 0; row < GameConstants.boardHeight; row++) {
			for (int col = 0; col < GameConstants.tileTypes; col++) {
				// Only swappable cells get a fill and outline; each edge test checks canSwap with
				// row or col offset by one, so a strip appears where that neighbour is not
				// swappable.
				if (grid.canSwap(row, col)) {
					// FILL EVERY CELL
					shaper.setColor(lineColor.r, lineColor.g, lineColor.b, lineColor.a);
					shaper.rect(grid.getCell(row, col).getX(), grid.getCell(row, col).getY(), grid.getCell(row, col).getWidth(), grid.getCell(row, col).getHeight());

					// BOTTOM EDGE
					shaper.setColor(lineColor.r, lineColor.g, lineColor.b, lineColor.a);
					boolean bottomAdjusting = false;
					// Strip under the cell when (row, col - 1) is not swappable; if the diagonal
					// (row - 1, col - 1) is swappable, the strip starts lineWidth to the right and
					// is lineWidth shorter.
					if (!grid.canSwap(row, col - 1)
							&& !grid.canSwap(row - 1, col - 1)) {
						// draw horizontal below

						shaper.rect(grid.getCell(row, col).getX(), grid.getCell(row, col).getY() - lineWidth, grid.getCell(row, col).getWidth(), lineWidth);
						bottomAdjusting = true;
					} else if (!grid.canSwap(row, col - 1)
							&& grid.canSwap(row - 1, col - 1)) {
						shaper.rect(grid.getCell(row, col).getX() + lineWidth, (grid.getCell(row, col).getY() - lineWidth), grid.getCell(row, col).getWidth() - lineWidth, lineWidth);
						bottomAdjusting = true;
					}

					// LEFT EDGE
					boolean leftAdjusting = false;
					// Left strip when (row - 1, col) is not swappable; each swappable diagonal
					// trims lineWidth off its end, e.g. with cell height 48 and lineWidth 5, both
					// diagonals present give a 38-unit strip starting at y + 5.
					if (!grid.canSwap(row - 1, col)) {
						boolean hasLeftTop = false;
						if (grid.canSwap(row - 1, col + 1)) {
							hasLeftTop = true;
						}

						boolean hasLeftBottom = false;
						if (grid.canSwap(row - 1, col - 1)) {
							hasLeftBottom = true;
						}

						if (hasLeftTop && hasLeftBottom) {
							shaper.rect(grid.getCell(row, col).getX() - lineWidth, grid.getCell(row, col).getY() + lineWidth, lineWidth, grid.getCell(row, col).getHeight() - lineWidth * 2f);
						} else if (hasLeftTop && !hasLeftBottom) {
							shaper.rect(grid.getCell(row, col).getX() - lineWidth, grid.getCell(row, col).getY() , lineWidth, grid.getCell(row, col).getHeight() - lineWidth);
						} else if (!hasLeftTop && hasLeftBottom) {
							shaper.rect(grid.getCell(row, col).getX() - lineWidth, grid.getCell(row, col).getY() + lineWidth, lineWidth, grid.getCell(row, col).getHeight() - lineWidth);
						} else {
							shaper.rect(grid.getCell(row, col).getX() - lineWidth, grid.getCell(row, col).getY() , lineWidth, grid.getCell(row, col).getHeight());
						}
						leftAdjusting = true;
					} 

					// TOP EDGE
					boolean topAdjusting = false;
					// Top strip when (row, col + 1) is not swappable, moved right by lineWidth and
					// shortened by the same amount when (row - 1, col + 1) is swappable.
					if (!grid.canSwap(row, col + 1)) {
						boolean hasTopLeft = false;
						if (grid.canSwap(row - 1, col + 1)) {
							hasTopLeft = true;
						}

						if (hasTopLeft) {
							shaper.rect(grid.getCell(row, col).getX() + lineWidth, (grid.getCell(row, col).getTop()), grid.getCell(row, col).getWidth() - lineWidth, lineWidth);
						} else {
							shaper.rect(grid.getCell(row, col).getX(), (grid.getCell(row, col).getTop()), grid.getCell(row, col).getWidth(), lineWidth);
						}
						topAdjusting = true;
					}


					// RIGHT EDGE
					boolean rightAdjusting = false;
					if (!grid.canSwap(row + 1, col)) {
						// The right strip always spans the full cell height, with no trimming.
						shaper.rect(grid.getCell(row, col).getRight(), grid.getCell(row, col).getY(), lineWidth, grid.getCell(row, col).getHeight());
						rightAdjusting = true;
					}


					// CORNER PIXELS
					final boolean foundBottomLeftCorner = grid.canSwap(row - 1, col - 1);
					final boolean foundTopLeftCorner = grid.canSwap(row - 1, col + 1);
					final boolean foundTopRightCorner = grid.canSwap(row + 1, col + 1);
					final boolean foundBottomRightCorner = grid.canSwap(row + 1, col - 1);


					// A lineWidth square fills a corner only where both adjoining strips were
					// drawn and the diagonal cell there is not swappable.
					if (leftAdjusting && bottomAdjusting && !foundBottomLeftCorner)
						shaper.rect(grid.getCell(row, col).getX() - lineWidth, grid.getCell(row, col).getY() - lineWidth, lineWidth, lineWidth);

					if (leftAdjusting && topAdjusting && !foundTopLeftCorner)
						shaper.rect(grid.getCell(row, col).getX() - lineWidth, grid.getCell(row, col).getTop(), lineWidth, lineWidth);

					if (rightAdjusting && topAdjusting && !foundTopRightCorner)
						shaper.rect(grid.getCell(row, col).getRight(), grid.getCell(row, col).getTop(), lineWidth, lineWidth);

					if (rightAdjusting && bottomAdjusting && !foundBottomRightCorner)
						shaper.rect(grid.getCell(row, col).getRight(), grid.getCell(row, col).getY() - lineWidth, lineWidth, lineWidth);
				}
			}
		}

		shaper.end();

		// The shared sprite batch gets the same projection while the buffer is still bound.
		GameApp.instance.spriteBatch.setProjectionMatrix(projection);
		buffer.end();

		// Frame buffer textures have their origin at the bottom, so the region is flipped
		// vertically to draw upright.
		bufferRegion.setRegion(buffer.getColorBufferTexture());
		bufferRegion.flip(false, true);
	}

	static {
		int rows = GameConstants.boardHeight;
		// scale is baseSize relative to 480, so at the default of 480 the line width is 5 and the
		// inset 6; changing baseSize scales both.
		scale = baseSize / 480f;

		lineWidth = 5f * scale;
		inset = 6f * scale;
	}
}

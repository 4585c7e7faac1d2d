/*
 * Drives one tile of a 2x2 effect block whose PathNodes overlay is shared by all four tiles. bind
 * records the cell, derives a flag from its type and switches on the shared EffectHandler, which
 * builds the node set and links the four tiles as children. update steps the set, drawTop draws a
 * two-cell dot plus each remaining node, and onTap collects one matching node per tap, clearing
 * all four cells once none remain.
 */
package app.game.rocket;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.core.GameConstants;
import app.effects.actions.EffectManager;
import app.fx.particle.util.EffectUtils;
import app.fx.particle.util.PathNodes;
import app.fx.particle.util.PathNode;
import app.fx.particle.util.ScrollingSprite;
import app.game.board.BoardScreen;
import game.gem.GemUtils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

public class Tile extends StateNode implements Tappable, Renderable {
	/**
	 * Shared by reference with the block's other three tiles; drawTop and update skip a null
	 * overlay.
	 */
	public PathNodes overlay = null;

	// ---------------------------------------------------------------- ctor

	public Tile() {
		super();
	}

	public Tile(final Cell model) {
		bind(model);
	}

	// ----------------------------------------------------------------

	public void bind(final Cell model) {
		cell = model;
		// Types 17, 19, 21 and 23 map to the single bits 1, 2, 4 and 8; any other type keeps the
		// current flags.
		flags = switch (model.type) {
			case 17 -> 1;
			case 19 -> 2;
			case 21 -> 4;
			case 23 -> 8;
			default -> flags;
		};

		// The handler is created and registered once, on the first bind, and every bind re-enables
		// it.
		if (EffectHandler.instance == null) {
			EffectHandler.instance = new EffectHandler();
			ListenerRegistry.getInstance().listeners.add(EffectHandler.instance);
		}
		EffectHandler.instance.setEnabled(true);
	}

	// ---------------------------------------------------------------- INTERFACE Renderable

	@Override
	public void drawBase(final Batch batch, float parentAlpha) {

	}

	@Override
	public void drawTop(final Batch batch, float parentAlpha) {
		// DRAW OVERLAY ON TOP OF EFFECT

		if (!isReady() || overlay == null) return;

		float px = cell.getX();
		float py = cell.getY();

		final float prevColor = batch.getPackedColor();

		// Base overlay dot
		batch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
		// The dot spans two cells each way, covering the 2x2 block, and is offset by the set's
		// velocity values.
		batch.draw(EffectUtils.dot, px + overlay.velocityX, py + overlay.velocityY,
				GameConstants.cellSize * 2f,
				GameConstants.cellSize * 2f);

		// Draw the remaining nodes
		for (int i = 0; i < overlay.nodes.length; i++) {
			PathNode n = overlay.nodes[i];
			if (n == null) continue; // collected

			float dx = px + overlay.velocityX;
			float dy = py + overlay.velocityY;
			// A node's kind indexes the frame array directly.
			TextureRegion frame = EffectUtils.dotFrames[n.kind];
			batch.draw(
					frame,
					dx + n.offsetX,
					dy + n.offsetY,
					PathNode.NODE_SIZE,
					PathNode.NODE_LARGE_SIZE
			);
		}

		batch.setPackedColor(prevColor);
	}

	// ---------------------------------------------------------------- INTERFACE Tappable

	@Override
	public void onTap(int col, int row) {

		// col is tested as a colour and row as a node kind; 7 acts as a wildcard because the loop
		// below skips its kind filter.
		if (GemUtils.isBasicColor(col)
				&& !overlay.hasNodeOfKind(row)) {
			// A basic colour that matches no node collects any node
			row = 7;
		}

		if (overlay.hasNodeOfKind(row)) {
			float px = findReadyChild().cell.getX();
			float py = findReadyChild().cell.getY();

			// The loop breaks after the first matching non-null node, so each tap collects at most
			// one node.
			for (int i = 0; i < overlay.nodes.length; i++) {
				PathNode n = overlay.nodes[i];

				if (n == null) continue;

				if (n.kind != row && row != 7) continue;

				// Collect this node
				int collectedKind = n.kind;

				ScrollingSprite proj = Pools.obtain(ScrollingSprite.class);
				proj.stateTime = 0.0f;
				proj.frames = EffectUtils.animations[collectedKind];
				// Speed is 150 plus a random 0 to 80, and the sprite fades over 0.25 s after a
				// 0.55 s delay.
				proj.velocity = 150 + MathUtils.random(80);
				proj.setPosition(px + n.offsetX, py + n.offsetY);
				proj.moving = true;
				proj.addAction(Actions.delay(0.55f, Actions.fadeOut(0.25f)));
				SoundBank.play(71);
				BoardScreen.current.addToLayer(proj, 0);

				// Mark this node as collected
				overlay.nodes[i] = null;
				overlay.count--;
				// A collect kicks the drift and restores its damping.
				overlay.strength = GameConstants.zoomThreshold;
				overlay.damping = 1;

				TeskinParticleEffectPool.PooledEffect fx = EffectUtils.pool.obtain();
				float cellSize = GameConstants.cellSize;
				// The burst sits one cell size in from the ready child's corner, the middle of a
				// two-cell square.
				fx.setPosition(px + cellSize, py + cellSize);
				fx.reset();
				GameBoard.getInstance().overlayLayer.addEffect(fx);
				break;
			}

			// Dispatched once per tap whenever a node of the kind was present, whether or not the
			// set is now empty.
			EffectManager.shared().dispatch(cell, 17, 0, true);

			// Clear the tiles once all nodes are collected
			if (overlay.count == 0) {
				float x = findReadyChild().cell.getX();
				float y = findReadyChild().cell.getY();

				SoundBank.play(70);
				EffectUtils.spawnSparks(EffectUtils.sparks, x + GameConstants.cellSize, y + GameConstants.cellSize, 7, 0.75f, 0f, 0f);

				// This cell and each linked child are reset to type 0 and flash after 0.2 s.
				cell.setType(0);
				cell.flashAfter(0.2f);
				for (BaseEffect child : children) {
					child.cell.setType(0);
					child.cell.flashAfter(0.2f);
				}
			}
		}
	}

	// ---------------------------------------------------------------- MUTATION

	@Override
	public void update(float deltaTime) {
		if (!isReady()) return;
		// Advance the node set
		if (overlay != null) overlay.step(deltaTime);
	}

	@Override
	public boolean matches(final BaseEffect other) {
		if (this == other) return true;
		if (!(other instanceof Tile)) return false;

		// Tiles match when they share the same overlay instance, as the four tiles of one block
		// do; two tiles whose overlays are both null also match.
		return !(((Tile)other).overlay != overlay);
	}
}

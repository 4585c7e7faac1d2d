/*
 * An actor that trails spark particles along a Bézier curve from its position toward a target,
 * then frees itself. Each act ages the particles, returns expired ones to the shared pool, and
 * advances elapsed up to maxTime. It spawns particles at the curve point for the current progress,
 * keeping the running total at 350 per second times scaleFactor. Once past maxTime with no
 * particles left, the emitter leaves its group and returns to the Pools pool. draw tints by board
 * alpha and skips particles whose time is still negative.
 */
package app.render.move;

import app.board.GameBoard;
import support.BezierCurve;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class SparkEmitter extends Actor implements Pool.Poolable {
	public Array<SparkParticle> particles;
	public TextureRegion dotRegion;
	public TextureRegion smallDotRegion;
	public BezierCurve path;
	public float angle;
	public float length;
	public float elapsed;
	public float maxTime;
	public int spawnCount;
	
	public Color tint;
	
	
	public SparkEmitter() {
		
		
		// The array is unordered, so removeIndex fills the gap with the last element.
		this.particles = new Array<>(false, 128);
		this.tint = new Color(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	
	@Override
	public void act(final float delta) {
		super.act(delta);
		for (int i = this.particles.size - 1; i >= 0; --i) {
			final SparkParticle particle = this.particles.get(i);
			particle.time += delta;
			// Iteration runs backwards, so a removal only moves an already visited element.
			if (particle.time >= particle.lifetime) {
				this.particles.removeIndex(i);
				MoveTables.PARTICLE_POOL.free(particle);
			}
		}
		final float current = this.elapsed;
		final float maxTime = this.maxTime;
		// elapsed stops advancing once it exceeds maxTime, so the else branch takes over from then
		// on.
		if (current <= maxTime) {
			this.elapsed = current + delta;
		}
		if (this.elapsed <= maxTime) {
			// E.g. elapsed 0.1 with scaleFactor 1 allows 35 particles in total, and the loop
			// spawns only the shortfall.
			final int maxNumberToSpawn = (int) (350.0f * this.elapsed * ChainMoveAction.scaleFactor);
			if (this.spawnCount < maxNumberToSpawn) {
				final Vector2 pathPosition = this.path.evaluate(MathUtils.clamp(this.elapsed / maxTime, 0.0f, 1.0f));
				// The unit curve point is stretched by length and rotated by angle, giving a
				// position relative to the emitter.
				pathPosition.scl(this.length).rotate(this.angle);
				do {
					final SparkParticle particle3 = MoveTables.PARTICLE_POOL.obtain();
					particle3.x = pathPosition.x + MathUtils.random(-5.0f, 5.0f);
					particle3.y = pathPosition.y + MathUtils.random(-5.0f, 5.0f);
					particle3.type = ((MathUtils.random(2) == 0) ? 0 : 1);
					// A negative start time hides a particle for up to 0.05 × scaleFactor.
					// Lifetime runs from 0.2 to 0.5 divided by scaleFactor.
					particle3.time = -MathUtils.random(0.05f) * ChainMoveAction.scaleFactor;
					particle3.lifetime = (MathUtils.random(0.3f) + 0.2f) / ChainMoveAction.scaleFactor;
					// Two of the 101 possible values qualify, so about 2% of particles scatter
					// wider, live longer and use the large dot.
					if (MathUtils.random(100) < 2) {
						final SparkParticle sparkParticle = particle3;
						sparkParticle.x += MathUtils.random(-20.0f, 20.0f);
						final SparkParticle sparkParticle2 = particle3;
						sparkParticle2.y += MathUtils.random(-20.0f, 20.0f);
						final SparkParticle sparkParticle3 = particle3;
						sparkParticle3.lifetime += MathUtils.random(0.3f, 0.5f) / ChainMoveAction.scaleFactor;
						particle3.type = 0;
					}
					this.particles.add(particle3);
				} while (++this.spawnCount < maxNumberToSpawn);
			}
		} else if (this.particles.size <= 0) {
			this.remove();
			Pools.free(this);
		}
	}
	
	
	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		final float ox = this.getX();
		final float oy = this.getY();
		final float oldColor = batch.getPackedColor();
		batch.setColor(this.tint.r, this.tint.g, this.tint.b, GameBoard.getInstance().getColor().a * parentAlpha);
		for (int i = 0; i < this.particles.size; ++i) {
			final SparkParticle particle = this.particles.get(i);
			if (particle != null && particle.time >= 0.0f) {
				final int type = particle.type;
				if (type == 0) {
					// Type 0 draws an 8-pixel dot and type 1 a 5-pixel one, each centred on the
					// particle.
					batch.draw(this.dotRegion, particle.x + ox - 4.0f, particle.y + oy - 4.0f, 8.0f, 8.0f);
				} else {
					batch.draw(this.smallDotRegion, particle.x + ox - 2.0f, particle.y + oy - 2.0f, 5.0f, 5.0f);
				}
			}
		}
		batch.setPackedColor(oldColor);
	}
	
	
	@Override
	public void reset() {
		// path, angle, length and maxTime are not cleared, so each use must set them again, as
		// ChainMoveAction does.
		MoveTables.PARTICLE_POOL.freeAll(this.particles);
		this.particles.clear();
		this.dotRegion = null;
		this.smallDotRegion = null;
		this.elapsed = 0.0f;
		this.spawnCount = 0;
		this.tint.set(1.0f, 1.0f, 1.0f, 1.0f);
	}
}

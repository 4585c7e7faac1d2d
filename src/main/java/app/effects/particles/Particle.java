/*
 * A pooled sprite particle. Each update call moves it by one fixed 0.016 step, ignoring dt, then
 * damps velocity with drag and adds gravity. Along the way it can derive a stretch and a heading
 * from that step's displacement, and once age passes fadeStartAge it shrinks scale and alpha. draw
 * renders the result centred on x, y.
 */
package app.effects.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class Particle implements Pool.Poolable{

	private static final float Frame = 0.016f;

	public boolean stretchWithSpeed;
	public boolean rotateWithVelocity;
	public TextureRegion region;

	public float x, y, velocityX, velocityY, drag = 0.02f, gravity = -130;
	public float stretch, rotation, scaleX, scaleY, drawWidth, drawHeight;
	public float scale, alpha, age;

	public float stretchFactor = 1.8f, fadeStartAge=0.10f,
			scaleFadeRate = 0.06f, alphaFadeRate = 0;

	public Color tint = new Color(1,1,1,1);
	public Vector2 displacement = new Vector2();

	public Particle() {
		reset();
	}

	public void update(float dt) {
		if(region == null) return;

		age += Frame;

		// These sizes are computed here and read by draw, so a particle drawn before its first
		// update has zero size.
		drawWidth = region.getRegionWidth() * scaleX;
		drawHeight = region.getRegionHeight() * scaleY;

		float ox = x, oy = y;
		x += velocityX * Frame;
		y += velocityY * Frame;

		displacement.set(x, y).sub(ox, oy);
		float displacementLen = displacement.len();
		stretch = 1;
		rotation = 0;

		if (stretchWithSpeed) {
			// Example: velocityX 500 gives a displacement of 8 per step, and 8 × 1.8 = 14.4, which
			// is clamped to 10.
			stretch = MathUtils.clamp(displacementLen * stretchFactor, 1, 10);
		}

		if (rotateWithVelocity) {
			// The −90 turns the region's upward axis toward the motion, so moving straight up
			// gives 90 − 90 = 0.
			rotation = MathUtils.atan2(displacement.y, displacement.x) * MathUtils.radiansToDegrees
					+ -90;
		}

		velocityX -= velocityX * drag;
		velocityY = gravity * Frame + velocityY - velocityY * drag;

		if (age < fadeStartAge) return;

		// With the defaults, fading starts on the seventh update (age 0.112) and scale reaches
		// exactly 0 seventeen updates later; ParticleGroup frees a particle only at that exact 0.
		scale = MathUtils.clamp(scale - scaleFadeRate, 0, 1);
		alpha = MathUtils.clamp(alpha - alphaFadeRate, 0, 1);
	}


	public void draw (Batch batch, float offsetX, float offsetY, float parentAlpha) {
		if(region == null) return;

		float c = batch.getPackedColor();
		batch.setColor(tint.r,tint.g,tint.b,tint.a * alpha * parentAlpha);

		batch.draw(region, offsetX + x - drawWidth / 2, offsetY + y - drawHeight * stretch / 2, drawWidth / 2, drawHeight / 2, drawWidth, drawHeight * stretch, scale, scale, rotation);

		batch.setPackedColor(c);
	}

	@Override
	public void reset() {
		// Position, drag, gravity and the stretch and fade tuning are not reset, so whoever
		// obtains a particle must set them.
		displacement.set(0, 0);
		tint.set(1,1,1,1);
		stretchWithSpeed = false;
		rotateWithVelocity = false;
		region = null;
		scaleX = scaleY = 1f;
		drawWidth = drawHeight = 0;
		rotation = stretch = 0;
		scale = alpha = 1f;
		velocityX = velocityY = age = 0;
	}
}

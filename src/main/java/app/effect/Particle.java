/*
 * Pooled flying particle for bonus effects. spawn or spawnAt takes one from a prefilled static
 * pool, sets its motion and texture, and adds it to the current board screen. Each act moves it
 * under gravity, spins, scales and fades it, and flags it dead once it leaves the sides or bottom,
 * shrinks or fades away. release returns it to the pool, which resets its look.
 */
package app.effect;

import app.board.GameBoard;
import app.core.GameConstants;
import app.game.board.BoardScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import support.RegionRenderer;
import app.game.runnables.AppUtils;

/** Pooled particle that moves with velocity, spin and gravity until it leaves the screen or fades out. */
public class Particle extends EffectGroup2.Effect implements Pool.Poolable {
		/**
		 * Used as both the initial capacity and the maximum of the pool, five times the product of
		 * boardHeight and tileTypes; the static block fills the pool to this size up front.
		 */
		public static final int POOL_SIZE = GameConstants.boardHeight * GameConstants.tileTypes * 5;
		public static Pool<Particle> pool;
		public static Particle spawn(TextureRegion region, float x, float y) {
			// Random whole-number launch: horizontal speed from -320 to 320, vertical from -240 to
			// 640, so most particles start upwards, and spin from -900 to 900 per second.
			float velocityX = MathUtils.random(-320, 320);
			float velocityY = MathUtils.random(-240, 640);
			float rotationSpeed = MathUtils.random(-900, 900);
			return spawnAt(region, x, y, velocityX, velocityY, rotationSpeed);
		}
		public static Particle spawnAt(TextureRegion region, float x, float y, float velocityX, float velocityY, float rotation) {
			// Needs BoardScreen.current to be set, since the particle joins its bonus actors at
			// once; tint, fade and scale rates keep their reset values unless the caller sets them
			// afterwards.
			Particle p = pool.obtain();
			p.setX(x);
			p.setY(y);
			p.velocityX = velocityX;
			p.velocityY = velocityY;
			p.spin = rotation;
			p.setRegion(region);
			BoardScreen.current.addBonusActor(p);
			return p;
		}
		
		public TextureRegion region;
		public Color tint;
		public float velocityX, velocityY, spin;
		public float gravity = GameConstants.offscreenBottom, radius;
		public float fadeRate, scaleRate;
		public boolean dead;
		@Override
		public boolean isComplete() {
			return dead;
		}
		@Override
		public void act(float delta) {
			if(!dead) {
				// The vertical move comes from AppUtils.displacement using the velocity from
				// before this frame's gravity update, which the next line applies.
				this.moveBy(velocityX * delta, AppUtils.displacement(velocityY, gravity, delta));
				velocityY += gravity * delta;
				this.rotateBy(spin * delta);
				this.scaleBy(scaleRate * delta);
				// Alpha is clamped to 0..1; with fadeRate -2 and a start alpha of 1 it drops below
				// 0.01 after about 0.5 seconds.
				this.setAlpha(MathUtils.clamp(this.getAlpha() + (fadeRate * delta), 0, 1));
				
				// There is no top bound, so a particle above the screen lives on until it falls
				// back, shrinks or fades. A dead particle stops moving and drawing but stays in
				// place until release is called.
				if(this.getX() < -radius || this.getX() > GameConstants.designWidth + radius || this.getY() < -radius || this.getScaleX() <= 0.01 || this.getAlpha() <= 0.01f) {
					dead = true;
				}
			}
		}
		@Override
		public void release() {
			pool.free(this);
		}
		@Override
		public void draw(Batch batch, float parentAlpha) {
			if(!dead) {
				float oldAlpha = batch.getPackedColor();
				if(tint == null) {
					// The particle's own alpha is scaled by the board colour's alpha; parentAlpha
					// is not used.
					batch.setColor(1, 1, 1, getAlpha() * GameBoard.getInstance().getColor().a);
				} else {
					batch.setColor(tint.r, tint.g, tint.b, getAlpha() * GameBoard.getInstance().getColor().a);
				}
				RegionRenderer.drawRegionScaled(batch, region, getX(), getY(), getScaleX(), getRotation());
				batch.setPackedColor(oldAlpha);
			}
		}
		public void setRegion(TextureRegion region) {
			this.region = region;
			// A 30 by 40 region gives a radius of 50, so the particle must be 50 units past an
			// edge before it counts as gone.
			int width = region.getRegionWidth();
			int height = region.getRegionHeight();
			// the radius is used for off-screen detection
			this.radius = (float) Math.sqrt(width * width + height * height);
		}
		public void setVelocity(float velocityX, float velocityY, float rotation) {
			this.velocityX = velocityX;
			this.velocityY = velocityY;
			this.spin = rotation;
		}
		@Override
		public void reset() {
			// Runs when the pool frees a particle; velocity, spin and position are left as they
			// are because spawnAt sets them on every obtain.
			this.dead = false;
			this.region = null;
			this.tint = null;
			this.fadeRate = 0;
			this.scaleRate = 0;
			this.gravity = GameConstants.offscreenBottom;
			this.setAlpha(1.0f);
			this.setScale(1);
		}
		static {
			// Each prefilled particle passes through free, so reset runs on it before first use.
			pool = new Pool<Particle>(POOL_SIZE, POOL_SIZE) {
				@Override
				public Particle newObject() {
					return new Particle();
				}
			};
			for(int i = 0 ; i < POOL_SIZE; ++i) {
				pool.free(new Particle());
			}
		}
	}

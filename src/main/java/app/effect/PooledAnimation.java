/*
 * Pooled one-shot animation placed on the board's sweep layer. obtain takes an instance from a
 * pool registered with Pools, sets animation, duration, position and rotation, and adds it to the
 * current board screen. act advances elapsed time and marks it finished once elapsed passes
 * duration, and draw renders the matching key frame until then. release hands it back to the pool,
 * which resets it.
 */
package app.effect;

import app.board.GameBoard;
import app.core.GameConstants;
import app.game.board.BoardScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.ReflectionPool;
import support.RegionRenderer;

public class PooledAnimation extends EffectGroup2.Effect implements Pool.Poolable {
	public static final int poolSize = GameConstants.boardHeight * GameConstants.tileTypes;
	static {
		// Registering a reflection pool with poolSize as capacity and maximum makes Pools.obtain
		// and Pools.free use it for this class; new instances come from the no-argument
		// constructor.
		Pools.set(PooledAnimation.class, new ReflectionPool<PooledAnimation>(PooledAnimation.class, poolSize, poolSize));
	}
	public static PooledAnimation obtain(Animation anim, float duration, float x, float y, float rotation) {
		PooledAnimation effect = Pools.obtain(PooledAnimation.class);
		effect.animation = anim;
		effect.duration = duration;
		effect.setX(x);
		effect.setY(y);
		effect.setRotation(rotation);
		BoardScreen.current.addSweepActor(effect);
		return effect;
	}
	public float duration;
	public Animation animation;
	public float elapsed;
	public boolean finished = false;
	public boolean visible = true;
	public Color tint = new Color(1, 1, 1, 1);
	@Override
	public boolean isComplete() {
		return finished;
	}
	@Override
	public void act(float delta) {
		if(!finished) {
			elapsed += delta;
			// The test is strictly greater: with duration 0.5 and steps of 0.25, elapsed is
			// exactly 0.5 after two steps, which is not enough, and the third step finishes it.
			if(elapsed > duration)
				finished = true;
		}
	}
	@Override
	public void release() {
		Pools.free(this);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(!finished) {
			float batchColor = batch.getPackedColor();
			if(tint != null) {
				// Only the tint's colour channels are used; alpha is parentAlpha times the board
				// colour's alpha.
				batch.setColor(tint.r, tint.g, tint.b, parentAlpha * GameBoard.getInstance().getColor().a);
			} else {
				batch.setColor(1, 1, 1, parentAlpha * GameBoard.getInstance().getColor().a);
			}
			// The key frame is picked by elapsed time, so looping or holding on the last frame
			// follows the animation's own play mode.
			TextureRegion keyFrame = (TextureRegion) animation.getKeyFrame(elapsed);
			RegionRenderer.drawRegionScaled(batch, keyFrame, getX(), getY(), getScaleX(), getRotation());
			boolean visible = this.visible;
			batch.setPackedColor(batchColor);
		}
	}
	@Override
	public void reset() {
		this.finished = false;
		this.elapsed = 0;
		this.animation = null;
		this.setScale(1);
		this.setRotation(0);
		// The tint object is kept and set back to white rather than replaced.
		this.tint.set(1, 1, 1, 1);
	}
}

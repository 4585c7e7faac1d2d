/*
 * A pooled sweep effect that draws the charge animation as up to four arms radiating from the
 * effect's position, with a glow at the centre. act adds to time and sets finished once time
 * passes the charge animation's length. After that, isComplete reports true and draw stops
 * drawing. release returns the object to the libGDX pool, and reset clears the time, the flag and
 * the tint. The caller sets the arm lengths and which arms show before the effect is added.
 */
package app.render.highlight;

import app.board.GameBoard;
import app.effect.EffectGroup2;
import app.fx.particle.util.EffectUtils;
import support.RegionRenderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pools;

public class FlashSweepEffect extends EffectGroup2.Effect {
	public final TextureRegion region = new TextureRegion();
	public int topLength;
	public int bottomLength;
	public int leftLength;
	public int rightLength;
	public float time;
	public boolean finished = false;
	public Color tintColor;
	public boolean drawTop;
	public boolean drawBottom;
	public boolean drawLeft;
	public boolean drawRight;
	
	
	@Override
	public boolean isComplete() {
		return finished;
	}
	
	@Override
	public void act(float delta) {
		if (!finished) {
			time += delta;
			// Length is the frame scale times the key frame count, e.g. 0.05 × 10 = 0.5, so
			// finished is set on the first act after time exceeds 0.5.
			float duration = EffectUtils.getFrameScale() * EffectUtils.chargeAnim.getKeyFrames().length;
			
			if (time > duration) finished = true;
		}
	}
	
	@Override
	public void release() {
		Pools.free(this);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (finished) return;
		
		float ox = getX();
		float oy = getY();
		
		TextureRegion frame = EffectUtils.chargeAnim.getKeyFrame(time);
		int fw = frame.getRegionWidth();
		int fh = frame.getRegionHeight();
		
		// Adding this negative half width to ox centres each arm on ox. Passing -originX as the
		// rotation origin puts the pivot at (ox, oy), so every arm turns about the same point.
		float originX = -fw / 2f;
		
		float oldColor = batch.getPackedColor();
		
		if (tintColor != null) {
			batch.setColor(tintColor.r, tintColor.g, tintColor.b, GameBoard.getInstance().getColor().a * parentAlpha);
		} else {
			
			batch.setColor(1, 1, 1, GameBoard.getInstance().getColor().a * parentAlpha);
		}
		if (drawTop) {
			// Arm length is capped at the frame height, and the region keeps the last h rows of
			// the frame. E.g. topLength 300 with a 128-pixel frame keeps all 128 rows, while
			// topLength 40 keeps only 40.
			int h = Math.min(this.topLength, fh);
			region.setRegion(frame, 0, fh - h, fw, h);
			batch.draw(region, ox + originX, oy + 0.0f, fw, h);
		}
		
		if (drawLeft) {
			int h = Math.min(this.leftLength, fh);
			region.setRegion(frame, 0, fh - h, fw, h);
			// The same upward strip rotated 90, 180 and -90 degrees gives the left, bottom and
			// right arms.
			batch.draw(region, ox + originX, oy + 0f, -originX, 0f, fw, h, 1.0f, 1.0f, 90f);
			
		}
		
		if (drawBottom) {
			int h = Math.min(this.bottomLength, fh);
			region.setRegion(frame, 0, fh - h, fw, h);
			batch.draw(region, ox + originX, oy + 0f, -originX, 0f, fw, h, 1.0f, 1.0f, 180f);
			
		}
		
		if (drawRight) {
			int h = Math.min(this.rightLength, fh);
			
			region.setRegion(frame, 0, fh - h, fw, h);
			batch.draw(region, ox + originX, oy + 0f, -originX, 0f, fw, h, 1.0f, 1.0f, -90f);
			
		}
		// Once all arms are drawn, the shared region drops its reference to the frame's texture.
		region.setTexture(null);
		if (time < EffectUtils.glowAnim.getAnimationDuration()) {
			RegionRenderer.drawRegionCentered(batch, EffectUtils.glowAnim.getKeyFrame(time), ox, oy, 0);
		}
		
		// Restores the batch colour, so later draws are not tinted by this effect.
		batch.setPackedColor(oldColor);
	}
	
	@Override
	public void reset() {
		finished = false;
		time = 0.0f;
		tintColor = null;
	}
}

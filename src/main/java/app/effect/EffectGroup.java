/*
 * A scene2d group that draws pooled particle effects around its child actors each frame. When
 * anything is queued in front, following effects, front effects and the effect layer are drawn
 * with additive blending, and then the normal blend is set back. Back effects and the remaining
 * children are drawn after that. Each effect is freed to its pool and dropped from its list as
 * soon as it completes, or all at once by reset.
 */
package app.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import support.Pair;

/** Group that draws pooled particle effects together with its children. */
public class EffectGroup extends Group {
	/**
	 * effects are drawn in the additive front pass; backEffects are drawn after the blend is set
	 * back, behind nothing but the children.
	 */
	public Array<PooledEffect> effects, backEffects;
	/**
	 * Each pair holds an effect as first and the actor it tracks as second.
	 */
	public Array<Pair<PooledEffect, Actor>> followingEffects;
	public Group effectLayer;
	public EffectGroup() {
		this.effects = new Array<>();
		this.backEffects = new Array<>();
		this.followingEffects = new Array<>();
		this.effectLayer = new Group();
		// With transform off, the layer draws its children in this group's already applied
		// coordinate space without a transform of its own.
		this.effectLayer.setTransform(false);
		this.addActor(effectLayer);
	}
	@Override
	public void draw(Batch batch, float alpha) {
		this.applyTransform(batch, this.computeTransform());
		// The additive blend of source alpha and one is set only when there is something to draw
		// in front, and is returned to source alpha, one minus source alpha, at the end of this
		// block.
		if(effects.size > 0 || followingEffects.size > 0 || effectLayer.hasChildren()) {
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			// Lists are walked from the end so removeIndex never shifts an entry that has not been
			// visited yet.
			for(int i = followingEffects.size - 1; i >= 0; --i) {
				PooledEffect e = followingEffects.get(i).first;
				Actor follow = followingEffects.get(i).second;
				e.draw(batch, Gdx.graphics.getDeltaTime());
				// The effect is drawn before it is moved to the anchor's centre, so the new
				// position shows on the next frame.
				if(follow.getStage() != null) {
					e.setPosition(follow.getX(Align.center), follow.getY(Align.center));
				} else {
					// stop emission so the effect can complete
					for(TeskinParticleEmitter c : e.getEmitters()) {
						c.setContinuous(false);
						c.duration = 0;
					}
					if(e.isComplete()) {
						e.free();
						followingEffects.removeIndex(i);
					}
				}
			}
			// The packed batch colour is saved here and restored after the front pass, so the
			// colour change does not carry over to back effects or children.
			final float oldAlpha = batch.getPackedColor();
			Color c = batch.getColor();
			c.a *= 0;
			batch.setColor(c);
			for(int i = effects.size - 1; i >= 0; --i) {
				PooledEffect e = effects.get(i);
				e.draw(batch, Gdx.graphics.getDeltaTime());
				if(e.isComplete()) {
					e.free();
					effects.removeIndex(i);
				}
			}
			effectLayer.draw(batch, alpha);
			batch.setPackedColor(oldAlpha);
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		// Back effects are drawn whether or not the front block ran.
		for(int i = backEffects.size - 1; i >= 0; --i) {
			PooledEffect e = backEffects.get(i);
			e.draw(batch, Gdx.graphics.getDeltaTime());
			if(e.isComplete()) {
				e.free();
				backEffects.removeIndex(i);
			}
		}
		// the effect layer was drawn above, so leave it out of the children pass
		effectLayer.remove();
		drawChildren(batch, alpha);
		// Re-adding appends the layer as the last child, so it is present for the next frame's
		// front pass.
		this.addActor(effectLayer);
		this.resetTransform(batch);
	}
	// A following effect moves along with the given actor until that actor leaves the stage
	public void addFollowingEffect(PooledEffect e, Actor anchor) {
		e.reset();
		// Turning off the emitters' own blend cleanup leaves the blend set in draw in place across
		// every effect in the pass.
		e.setEmittersCleanUpBlendFunction(false);
		this.followingEffects.add(new Pair<>(e, anchor));
	}
	public void addEffect(PooledEffect e) {
		// Same preparation as for following effects; draw frees the effect once it is complete.
		e.reset();
		e.setEmittersCleanUpBlendFunction(false);
		this.effects.add(e);
	}
	/**
	 * Frees every effect in all three lists before clearing them, and empties the effect layer, so
	 * all running effects stop at once.
	 */
	public void reset() {
		for(int i = effects.size - 1; i >= 0; --i) {
			effects.get(i).free();
		}
		for(int i = backEffects.size - 1; i >= 0; --i) {
			backEffects.get(i).free();
		}
		for(int i = followingEffects.size - 1; i >= 0; --i) {
			followingEffects.get(i).first.free();
		}
		this.effects.clear();
		this.backEffects.clear();
		this.followingEffects.clear();
		this.effectLayer.clear();
	}
}

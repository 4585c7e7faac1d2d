/*
 * Drives a Spine skeleton from a scene2d group. act advances the animation state, applies it to
 * the skeleton, then lets child actors act. draw places the skeleton at the group's position and
 * renders it with the group's alpha. attachSkeleton adds the actors of any ActorAttachment slots
 * as children. updater, skeleton and renderer must be assigned before act or draw runs.
 */
package obvovel;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.attachments.Attachment;
import norrolio.ActorAttachment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class EffectGroup extends Group {
	public AnimationState updater;
	public Skeleton skeleton;
	public SkeletonRenderer renderer;

	/**
	 * When true, draw resets the batch to the blend functions it had before the skeleton was
	 * rendered.
	 */
	public boolean restoreBlend = true;
	@Override
	public void act (float delta) {
		updater.update(delta);
		updater.apply(skeleton);

		super.act(delta);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Cache the current blend settings
		// Draw the skeleton
		// Restore the previous blend functions after drawing the skeleton
		int blendSrc = batch.getBlendSrcFunc();
		int blendDst = batch.getBlendDstFunc();
		int blendSrcAlpha = batch.getBlendSrcFuncAlpha();
		int blendDstAlpha = batch.getBlendDstFuncAlpha();

		Color c = skeleton.getColor();
		// The skeleton's own alpha is scaled only for this draw and put back at the end; for
		// example, 0.8 under a parent alpha of 0.5 draws at 0.4.
		float cA = c.a;
		c.a = cA * parentAlpha;
		skeleton.setPosition(getX(), getY());
		// Bones are recomputed after the move so that rendering uses the new position.
		skeleton.updateWorldTransform();
		renderer.draw(batch, skeleton);
		if(restoreBlend == true) {
			batch.setBlendFunctionSeparate(blendSrc, blendDst, blendSrcAlpha, blendDstAlpha);
		}
		c.a = cA;
	}

	public void attachSkeleton(Skeleton skeleton) {
		this.skeleton = skeleton;

		// Add the actors of actor attachments to this group
		for (Slot slot : this.skeleton.getSlots()) {
			Attachment actorAttachment = slot.getAttachment();

			if(actorAttachment instanceof ActorAttachment) {
				ActorAttachment actorAttachment2 = (ActorAttachment) actorAttachment;
				// Actors that are already children of this group are skipped.
				if(actorAttachment2.actor.getParent() != this)
					addActor(actorAttachment2.actor);
			}
		}
	}


}

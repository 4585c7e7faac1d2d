package norrolio;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.PointAttachment;

/**
 * Slot attachment that emits a particle effect (drawn by obvovel.EffectRenderer): a point in the
 * slot bone's space, as a Spine point attachment, plus the pool the effect comes from, how many
 * draws it runs before it may complete and its scale.
 */
public class EffectData extends PointAttachment {
	public TeskinParticleEffectPool effectPool;
	/** Draw ticks before the effect is allowed to complete; 0 or less lets it run on. */
	public int duration;
	public float scale = 1f;
	/** World rotation of the point, in degrees, as of the last applyTo. */
	public float worldRotation;

	public EffectData (String name) {
		super(name);
	}

	/** Writes the world position of the point on bone into out. */
	public Vector2 computePosition (Bone bone, Vector2 out) {
		return computeWorldPosition(bone, out);
	}

	/** Takes the point's world rotation from bone. */
	public void applyTo (Bone bone) {
		worldRotation = computeWorldRotation(bone);
	}

	@Override
	public Attachment copy () {
		EffectData copy = new EffectData(getName());
		copy.setX(getX());
		copy.setY(getY());
		copy.setRotation(getRotation());
		copy.getColor().set(getColor());
		copy.effectPool = effectPool;
		copy.duration = duration;
		copy.scale = scale;
		return copy;
	}
}

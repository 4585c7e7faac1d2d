package norrolio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.attachments.Attachment;

/**
 * Slot attachment that stands for a scene2d actor; obvovel.EffectGroup adds the actor to itself
 * when it attaches a skeleton whose slot shows this attachment.
 */
public class ActorAttachment extends Attachment {
	public Actor actor;

	public ActorAttachment (String name, Actor actor) {
		super(name);
		this.actor = actor;
	}

	@Override
	public Attachment copy () {
		// The copy stands for the same actor.
		return new ActorAttachment(getName(), actor);
	}
}

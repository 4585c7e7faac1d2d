/*
 * A scene2d group that owns a set of Particle objects. act updates each one, returns those whose
 * scale has reached 0 to their pool, and frees the group itself once none remain. draw renders
 * them and switches to additive blending while additive is set.
 */
package app.effects.particles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.HashSet;
import java.util.Iterator;

public class ParticleGroup extends Group implements Pool.Poolable {
	// Alpha Blending	= GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA
	// Additive		= GL20.GL_SRC_ALPHA, GL20.GL_ONE
    public boolean additive = true;
	public HashSet<Particle> particles = new HashSet<>();

	public ParticleGroup() {
        setTransform(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		Iterator<Particle> iterator = particles.iterator();
		while (iterator.hasNext()) {
			Particle particle = iterator.next();
			particle.update(delta);
			if (!(particle.scale == 0)) continue;
			iterator.remove();
			Pools.free(particle);
		}
		// This also fires on the first act of a group with no particles, so particles must be
		// added before it acts.
		if (particles.size() == 0) {
			remove();
			Pools.free(this);
		}
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		if (additive) {
			batch.setBlendFunction(770, 1);
		}

		for (Particle particle : particles) {
			particle.draw(batch, 0, 0, parentAlpha);
		}

		if (additive) {
			batch.setBlendFunction(770, 771);
		}
	}

	@Override
	public void reset () {
		for (Particle particle : particles) {
			Pools.free(particle);
		}
		particles.clear();
        setX(0);
        setY(0);
        additive = true;
    }
}

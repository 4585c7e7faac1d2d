package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Product addition to libGDX: a ParticleEmitter whose particle slots and their active flags can
 * be read from outside, so a drawer can tint the live particles before they are drawn.
 */
public class TeskinParticleEmitter extends ParticleEmitter {
    private static Field activeField;

    private Particle[] particleView = new Particle[0];

    public TeskinParticleEmitter() {
        super();
    }

    public TeskinParticleEmitter(BufferedReader reader) throws IOException {
        super(reader);
    }

    public TeskinParticleEmitter(ParticleEmitter emitter) {
        super(emitter);
    }

    @Override
    protected ParticleEmitter.Particle newParticle(Sprite sprite) {
        return new Particle(sprite);
    }

    /** The particle slots; a slot holds a particle only once it has been used, and is live while getActive() is true for it. */
    @Override
    public Particle[] getParticles() {
        ParticleEmitter.Particle[] slots = super.getParticles();
        if (particleView.length != slots.length) particleView = new Particle[slots.length];
        for (int i = 0; i < slots.length; i++) particleView[i] = (Particle) slots[i];
        return particleView;
    }

    /** Which particle slots are live, indexed like getParticles(). */
    public boolean[] getActive() {
        try {
            if (activeField == null) {
                Field f = ParticleEmitter.class.getDeclaredField("active");
                f.setAccessible(true);
                activeField = f;
            }
            return (boolean[]) activeField.get(this);
        } catch (ReflectiveOperationException e) {
            throw new GdxRuntimeException("particle emitter state is not readable", e);
        }
    }

    public static class Particle extends ParticleEmitter.Particle {
        public Particle(Sprite sprite) {
            super(sprite);
        }
    }
}

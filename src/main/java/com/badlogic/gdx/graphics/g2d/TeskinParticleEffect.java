package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Product addition to libGDX: a particle effect made of TeskinParticleEmitters. The emitters are
 * loaded and driven by a ParticleEffect (Emitters below); this class hands them out typed, tells
 * whether an emitter is live, exposes the current scales and can derive an effect that keeps only
 * some emitters of another one, with images from another atlas.
 */
public class TeskinParticleEffect implements Disposable {
    /** The libGDX effect that loads, updates and draws the emitters. */
    static class Emitters extends ParticleEffect {
        Emitters() {
        }

        Emitters(ParticleEffect effect) {
            super(effect);
        }

        @Override
        protected ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
            return new TeskinParticleEmitter(reader);
        }

        @Override
        protected ParticleEmitter newEmitter(ParticleEmitter emitter) {
            return new TeskinParticleEmitter(emitter);
        }
    }

    final Emitters base;
    private final Array<TeskinParticleEmitter> emitters = new Array<TeskinParticleEmitter>(8);

    public TeskinParticleEffect() {
        base = new Emitters();
    }

    /** A copy of effect, with its own emitters. */
    public TeskinParticleEffect(TeskinParticleEffect effect) {
        base = new Emitters(effect.base);
        syncEmitters();
    }

    /**
     * An effect holding copies of the parent's emitters named in emitterNames (in the parent's
     * order), whose images are looked up in atlas.
     */
    public TeskinParticleEffect(TeskinParticleEffect parent, String[] emitterNames, TextureAtlas atlas) {
        base = new Emitters();
        for (ParticleEmitter emitter : parent.base.getEmitters()) {
            for (String name : emitterNames) {
                if (name.equals(emitter.getName())) {
                    base.getEmitters().add(new TeskinParticleEmitter(emitter));
                    break;
                }
            }
        }
        if (atlas != null) base.loadEmitterImages(atlas);
        syncEmitters();
    }

    private void syncEmitters() {
        emitters.clear();
        for (ParticleEmitter emitter : base.getEmitters()) emitters.add((TeskinParticleEmitter) emitter);
    }

    public void load(FileHandle effectFile, TextureAtlas atlas) {
        base.load(effectFile, atlas);
        syncEmitters();
    }

    /** Reads the emitter definitions only; images are set later or by a derived effect. */
    public void loadEmitters(FileHandle effectFile) {
        base.loadEmitters(effectFile);
        syncEmitters();
    }

    public Array<TeskinParticleEmitter> getEmitters() {
        return emitters;
    }

    /** True while emitter index has live particles. */
    public boolean isEmitterActive(int index) {
        return emitters.get(index).getActiveCount() > 0;
    }

    public void start() {
        base.start();
    }

    public void reset() {
        base.reset();
    }

    public void reset(boolean resetScaling) {
        base.reset(resetScaling);
    }

    public void update(float delta) {
        base.update(delta);
    }

    public void draw(Batch batch) {
        base.draw(batch);
    }

    public void draw(Batch batch, float delta) {
        base.draw(batch, delta);
    }

    public void allowCompletion() {
        base.allowCompletion();
    }

    public boolean isComplete() {
        return base.isComplete();
    }

    public void setDuration(int duration) {
        base.setDuration(duration);
    }

    public void setPosition(float x, float y) {
        base.setPosition(x, y);
    }

    public void setFlip(boolean flipX, boolean flipY) {
        base.setFlip(flipX, flipY);
    }

    public void scaleEffect(float scale) {
        base.scaleEffect(scale);
    }

    public void scaleEffect(float xScale, float yScale) {
        base.scaleEffect(xScale, yScale);
    }

    public void scaleEffect(float xScale, float yScale, float motionScale) {
        base.scaleEffect(xScale, yScale, motionScale);
    }

    public float getXSizeScale() {
        return base.xSizeScale;
    }

    public float getYSizeScale() {
        return base.ySizeScale;
    }

    public float getMotionScale() {
        return base.motionScale;
    }

    public void setEmittersCleanUpBlendFunction(boolean cleanUp) {
        base.setEmittersCleanUpBlendFunction(cleanUp);
    }

    @Override
    public void dispose() {
        base.dispose();
    }
}

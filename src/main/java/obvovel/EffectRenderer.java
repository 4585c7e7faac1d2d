package obvovel;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.utils.SkeletonClipping;
import norrolio.EffectData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonBatch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.ShortArray;

public class EffectRenderer {
    /**
     * Created on the first getInstance call and shared from then on.
     */
    public static EffectRenderer instance;
    // Temporary vector for manipulating effect position without creating new instances
    public static Vector2 tmpPosition = new Vector2();
    // Global effect time scale
    public static float timeScale = 1f;
    // Accumulated count of active particles plus the time spent drawing effects
    public static long activeParticles = 0;

    public Skeleton skeleton;

    public SkeletonClipping meshBuilder;

    /**
     * Two triangles covering corners 0-1-2 and 2-3-0 of the particle quad.
     */
    public final short[] quadIndices = new short[] {
            0, 1, 2, 2, 3, 0
    };
    public final float[] quadUv = new float[8];
    public final float[] quadVertices = new float[8];
    public float lastAngle = 0f;

    // Store temporary color here to reset emitter original color after tinting to temp color
    public Color tint = new Color();

    /**
     * Unordered map, so removing an entry can move others; removeUnused walks it backward for that
     * reason.
     */
    public ArrayMap<Slot, ActiveEffect> activeEffects = new ArrayMap<>(false, 16, Slot.class, ActiveEffect.class);

    public static EffectRenderer getInstance() {
        if(EffectRenderer.instance == null) {
            EffectRenderer.instance = new EffectRenderer();
        }

        return EffectRenderer.instance;
    }

    // Updates and draws the particle effect bound to the slot, creating it when needed
    public void drawEffect(Batch batch, Slot slot, EffectData data, Color tintColor){
        long startTime = System.currentTimeMillis();

        // Find the next effect for the slot
        ActiveEffect current;
        // First draw for this slot: both the holder and the effect come from pools, and the
        // countdown starts at data.duration.
        if(!activeEffects.containsKey(slot)) {
            current = Pools.obtain(ActiveEffect.class);
            current.effect = data.effectPool.obtain();
            current.countdown = data.duration;
            current.skeleton = skeleton;
            activeEffects.put(slot, current);
        } else {
            current = activeEffects.get(slot);
        }
        // Marks the effect as drawn since the last removeUnused pass, so that pass keeps it.
        current.used = true;

        // Only effects that are still running are updated and drawn
        if(!current.effect.isComplete()) {
            // Position the effect at the slot's bone
            data.computePosition(slot.getBone(), EffectRenderer.tmpPosition);
            data.applyTo(slot.getBone());

            current.effect.setPosition(EffectRenderer.tmpPosition.x, EffectRenderer.tmpPosition.y);
            // Update scaling of particle effect
            current.effect.scaleEffect(
                    (1f / current.effect.getXSizeScale() * slot.getBone().getScaleX()) * data.scale,
                    (1f / current.effect.getYSizeScale() * slot.getBone().getScaleY()) * data.scale,
                    (1f / current.effect.getMotionScale()) * data.scale);

            // Update rendering timescale
            float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 0.032f) * EffectRenderer.timeScale;
            // Update the effect based on the current time delta
            current.effect.update(deltaTime);
            for (int i = 0; i < current.effect.getEmitters().size; ++i) {
                TeskinParticleEmitter emitter = (TeskinParticleEmitter) current.effect.getEmitters().get(i);

                if(emitter != null) {
                    activeParticles += (long)emitter.getActiveCount();
                }
            }

            // This is one tick per draw. Completion is allowed only when the countdown reaches
            // exactly 0, so a duration of 0 or less never triggers it here.
            current.countdown--;
            if(current.countdown == 0){
                current.effect.allowCompletion();
            }

            // Render the current effect
            // Array used since particle effect might have more than one emitter to render
            Array emitters = current.effect.getEmitters();
            for (int j = 0, n = emitters.size; j < n; j++) {
                if (current.effect.isEmitterActive(j) == false) continue;

                TeskinParticleEmitter emitter = (TeskinParticleEmitter) emitters.get(j);
                TeskinParticleEmitter.Particle[] particles = emitter.getParticles();
                boolean[] active = emitter.getActive();

                // Loop the emitter render, its particles and alter the colour of them
                for(int ij = 0, len = active.length; ij < len; ++ij) {
                    TeskinParticleEmitter.Particle particle = particles[ij];

                    if(!active[ij])
                        continue;

                    // Color.mul changes the particle's color in place, so the original is saved
                    // here and restored after drawing.
                    tint.set(particle.getColor());
                    particle.setColor(particle.getColor().mul(tintColor));

                    if(meshBuilder != null && meshBuilder.isClipping() && batch instanceof PolygonBatch) {
                        // Clip the particle quad and draw the clipped mesh
                        this.quadUv[2] = particle.getU();
                        this.quadUv[3] = particle.getV2();
                        this.quadUv[4] = particle.getU();
                        this.quadUv[5] = particle.getV();
                        this.quadUv[6] = particle.getU2();
                        this.quadUv[7] = particle.getV();
                        this.quadUv[0] = particle.getU2();
                        this.quadUv[1] = particle.getV2();


                        // Sprite vertices use 5 floats per corner (x, y, color, u, v), so corners
                        // start at 0, 5, 10 and 15. The quad arrays place the last corner first.
                        float[] vertsTemp = particle.getVertices();

                        this.quadVertices[2] = vertsTemp[0];
                        this.quadVertices[3] = vertsTemp[1];
                        this.quadVertices[4] = vertsTemp[5];
                        this.quadVertices[5] = vertsTemp[6];
                        this.quadVertices[6] = vertsTemp[10];
                        this.quadVertices[7] = vertsTemp[11];
                        this.quadVertices[0] = vertsTemp[15];
                        this.quadVertices[1] = vertsTemp[16];


                        // Index 2 is the first corner's packed color float.
                        this.lastAngle = vertsTemp[2];

                        this.meshBuilder.clipTriangles(this.quadVertices, this.quadVertices.length, this.quadIndices, this.quadIndices.length, this.quadUv, this.lastAngle, 0, false);

                        FloatArray clippedVertices = this.meshBuilder.getClippedVertices();
                        ShortArray clippedTriangles = this.meshBuilder.getClippedTriangles();
                        ((PolygonBatch) batch).draw(particle.getTexture(), clippedVertices.items, 0, clippedVertices.size,
                                clippedTriangles.items, 0, clippedTriangles.size);

                    } else {
                        particle.draw(batch);
                    }

                    particle.setColor(tint);

                }
            }

            // Release the effect once it has completed
            if(current.effect.isComplete()){
                // Freeing the holder runs reset, which also frees its pooled effect.
                activeEffects.removeKey(slot);
                Pools.free(current);
            }
        }

        // Elapsed milliseconds are added to the same counter as particle counts.
        activeParticles = (long)activeParticles + (System.currentTimeMillis() - startTime);
    }

    /**
     * Remove unused particle effects
     */
    public void removeUnused(){
        // Walking backward keeps indices valid after removeIndex.
        for(int i = activeEffects.size - 1; i >= 0; --i) {
            ActiveEffect effect = activeEffects.getValueAt(i);
            // Only this skeleton's effects that were not drawn since the last pass are freed. The
            // flag on all others is cleared for the next pass.
            if(this.skeleton == effect.skeleton && effect.used != true) {
                Pools.free(effect);
                activeEffects.removeIndex(i);
            } else {
                effect.used = false;
            }
        }
    }

    /**
     * Stores a running effect and details about it
     */
    public static class ActiveEffect implements Pool.Poolable {
        public TeskinParticleEffectPool.PooledEffect effect;
        // Reference to the skeleton which the particle effect is associated with
        public Skeleton skeleton;
        public boolean used;

        // Updates left before the effect is allowed to complete
        public int countdown;

        @Override
        public void reset() {
            this.effect.free();
            this.skeleton = null;
            this.used = false;
            this.countdown = 0;
        }
    }
}

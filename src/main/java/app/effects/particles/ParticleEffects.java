/*
 * A static registry of particle effect pools. createPool loads an effect file through the resolver
 * and registers the resulting pool in poolsByName. createDerivedPool builds a pool from selected
 * emitters of a parent pool's effect, and creates that parent first if it is missing. clearAll and
 * dispose act only while initialized is set; dispose clears every pool, nulls all the named fields
 * and clears the flag.
 */
package app.effects.particles;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffect;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ArrayMap;

public class ParticleEffects {
    public static boolean initialized;
    public static FileHandleResolver resolver;
    
    /**
     * Names map to pools, and one pool may sit under both its reference and its file name.
     */
    public static ArrayMap<String, TeskinParticleEffectPool> poolsByName;
    public static TeskinParticleEffectPool
            effectPoolA, effectPoolB, effectPoolC, effectPoolD, effectPoolE, effectPoolF, effectPoolG,
            effectPoolH, effectPoolI, effectPoolJ, effectPoolK, effectPoolL, effectPoolM, effectPoolN,
            effectPoolO, effectPoolP, effectPoolQ, effectPoolR, effectPoolS, effectPoolT, effectPoolU;
    /**
     * The pools under the names SplashScreen2 assigns and callers read, in the lettered order
     * A to U: rocket to destroyBy3MatchesExplosion are also registered in poolsByName; swipe,
     * championLeagueLightRays, positionUpLeague and raceLevelGlow are built directly.
     */
    public static TeskinParticleEffectPool
            rocketPool, backRocketFirePool, frontRocketSparksPool, sparklePool, starsExplosionPool, bubblesPool,
            barrelPool, barrelsContPool, coralTransitionPool, coralCollectPool, affectedV2Pool, affectedV1Pool,
            missileRocketFirePool, missileRocketInPool, missileRocketOutPool, matchExplosionPool,
            destroyBy3MatchesExplosionPool, swipePool, championLeagueLightRaysPool, positionUpLeaguePool,
            raceLevelGlowPool;

    static {
        poolsByName = new ArrayMap<String, TeskinParticleEffectPool>(false,128,String.class,TeskinParticleEffectPool.class);
        resolver = ParticleFileResolver.INSTANCE;
    }

    public static void clearAll() {
        if (!initialized) return;
        // A pool registered under two names is cleared once per entry; the second clear runs on an
        // already emptied pool.
        for (int i = 0; i< poolsByName.size; i++) {
            poolsByName.getValueAt(i).clear();
        }
        // These four fields must be assigned whenever initialized is true, because each one is
        // dereferenced without a check.
        swipePool.clear();
        championLeagueLightRaysPool.clear();
        positionUpLeaguePool.clear();
        raceLevelGlowPool.clear();
    }
    public static void dispose() {
        if (initialized) {
            clearAll();
            effectPoolA = effectPoolB = effectPoolC = effectPoolD = effectPoolE = effectPoolF = null;
            effectPoolG = effectPoolH = effectPoolI = effectPoolJ = effectPoolK = effectPoolL = null;
            effectPoolP = effectPoolM = effectPoolN = effectPoolO = effectPoolQ = effectPoolR = null;
            effectPoolS = effectPoolT = effectPoolU = null;
            rocketPool = backRocketFirePool = frontRocketSparksPool = sparklePool = starsExplosionPool = null;
            bubblesPool = barrelPool = barrelsContPool = coralTransitionPool = coralCollectPool = null;
            affectedV2Pool = affectedV1Pool = missileRocketFirePool = missileRocketInPool = null;
            missileRocketOutPool = matchExplosionPool = destroyBy3MatchesExplosionPool = swipePool = null;
            championLeagueLightRaysPool = positionUpLeaguePool = raceLevelGlowPool = null;

            // initialized is cleared last, so the clearAll call above still runs.
            initialized = false;
        }
    }

    public static TeskinParticleEffectPool createPool(String reference, String file, TextureAtlas atlas, int capacity, int capacityMax) {
        TeskinParticleEffect pfx = new TeskinParticleEffect();

        // Without an atlas only loadEmitters runs, so no atlas regions are attached here.
        if (atlas == null) {
            pfx.loadEmitters(resolver.resolve(file));
        } else {
            pfx.load(resolver.resolve(file), atlas);
        }

        pfx.setEmittersCleanUpBlendFunction(false);

        TeskinParticleEffectPool pool = new TeskinParticleEffectPool(pfx, capacity, capacityMax);
        // Inserting at size appends. When reference and file differ, the same pool is reachable
        // under both names, for example "rocket" and "rocket.p".
        poolsByName.insert(poolsByName.size, reference, pool);
        if (!(reference.equals(file))) poolsByName.insert(poolsByName.size, file, pool);
        return pool;
    }

    public static TeskinParticleEffectPool createDerivedPool(String reference, String[] emitterNames, String parentRefName, TextureAtlas atlas, int capacity, int capacityMax) {

        TeskinParticleEffectPool parentPool;
        // A missing parent is created with its name as both reference and file, with no atlas and
        // with the derived pool's capacities, so it is also registered for later calls.
        if (poolsByName.containsKey(parentRefName)) {
            parentPool = poolsByName.get(parentRefName);
        } else {
            parentPool = ParticleEffects.createPool(parentRefName, parentRefName, null, capacity, capacityMax);
        }

        // The derived effect is built from the parent pool's template effect, the listed emitter
        // names and this atlas, and it is registered only under reference.
        TeskinParticleEffect effect = new TeskinParticleEffect(parentPool.getEffect(), emitterNames, atlas);
        effect.setEmittersCleanUpBlendFunction(false);

        TeskinParticleEffectPool derivedPool = new TeskinParticleEffectPool(effect, capacity, capacityMax);
        poolsByName.insert(poolsByName.size, reference, derivedPool);

        return derivedPool;
    }

    /**
     * Requires barrelPool (the G pool) to be assigned. Each call hands out an instance from that
     * pool.
     */
    public static TeskinParticleEffectPool.PooledEffect obtainEffect() {
        return barrelPool.obtain();
    }
}

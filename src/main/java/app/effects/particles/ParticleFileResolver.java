/*
 * Maps particle file names to internal files under the particles folder, for example "spark.p" to
 * particles/spark.p, and serves as the resolver ParticleEffects loads through.
 */
package app.effects.particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;

public final class ParticleFileResolver implements FileHandleResolver {
    public static final ParticleFileResolver INSTANCE = new ParticleFileResolver();

    @Override
    public final FileHandle resolve(String p) {
        TeskinParticleEffectPool parent = ParticleEffects.rocketPool;
        return Gdx.files.internal("particles/" + p);
    }
}

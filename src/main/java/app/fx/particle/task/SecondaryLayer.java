/*
 * Effect group drawn without applying its own transform, with a single texture shared statically
 * across all instances.
 */
package app.fx.particle.task;

import app.effect.EffectGroup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SecondaryLayer extends EffectGroup {
    public static TextureRegion texture;

    public SecondaryLayer() {
        this.setTransform(false);
    }

}

/*
 * Draws a region named by a base name plus a letter chosen by the listener component's reference
 * count, re-running load on each draw so the region follows that count. While the component's
 * actor is running actions, the target is moved by the actor's position and given its rotation for
 * the draw, then put back. The target's listener must be a PooledEffectComponent, or the casts
 * throw.
 */
package app.effects.render;

import app.audio.GameAssets;
import app.core.AssetLoader;
import app.effects.component.PooledEffectComponent;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SuffixedRegionRenderer extends RegionRenderer {
    public String currentName;
    public String baseName;

    public SuffixedRegionRenderer(String baseName) {
        this.baseName = baseName;
    }

    @Override
    public void draw(Batch batch) {
        // setup
        load();

        // transform into world space
        float lastRotation = target.getRotation();
        // Rotation is saved above so it can be restored after the draw.
        Actor actor = ((PooledEffectComponent)target.listener).actor;

        if (actor != null && actor.hasActions()) {
            target.setX(target.getX() + actor.getX());
            target.setY(target.getY() + actor.getY());
            target.setRotation(actor.getRotation());
        }

        // invoke superclass method
        super.draw(batch);

        // transform into actor space
        if (actor != null && actor.hasActions()) {
            target.setX(target.getX() - actor.getX());
            target.setY(target.getY() - actor.getY());
            target.setRotation(lastRotation);
        }
    }

    @Override
    public void load() {
        PooledEffectComponent component = (PooledEffectComponent) target.listener;
        // When the count is zero, the current region is kept unchanged.
        if (!component.isInUse()) {
            return;
        }

        String lastName = currentName;

        // region name ends with a letter chosen by the reference count (1 -> 'A')
        if (target != null && target.listener != null) {
            int refCount = ((PooledEffectComponent) target.listener).refCount;
            // A count of 2 gives 'B' and 3 gives 'C'.
            char lastChar = (char)(64 + refCount);
            currentName = baseName + "_" + lastChar;
        }

        // && binds before ||: reload when the name changed from an earlier one or no region is
        // loaded yet; on the first load lastName is null, so only a null region triggers it.
        if (lastName != null && lastName.equals(currentName) == false || region == null) {
            setRegion(GameAssets.inGameAtlas.findRegion(currentName + AssetLoader.getResolutionSuffix()));
        }
    }

    @Override
    public void reset() {
        super.reset();
        currentName = null;
    }
}

/*
 * Base for pooled effects drawn on a gem: target names the gem, subclasses fill in load and draw,
 * and drawRegion passes target, a region and a box to support.RegionRenderer.drawActor.
 */
package app.effects.render;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import game.gem.Gem;

public abstract class DrawableEffect implements Pool.Poolable {
    public Gem target;

    public abstract void load();

    public void drawRegion(Batch batch, TextureRegion region, float x, float y, float w, float h) {
        support.RegionRenderer.drawActor(batch, target, region, x, y, w, h);
    }

    public abstract void draw(Batch batch);

    @Override
    public void reset() {
        // Clearing target keeps a pooled instance from holding on to the last gem.
        target = null;
    }
}

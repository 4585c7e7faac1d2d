/*
 * Renderer whose draw does nothing, so the target shows no region.
 */
package app.effects.render;

import com.badlogic.gdx.graphics.g2d.Batch;

public class NoopRenderer extends RegionRenderer {
    @Override
    public void draw(Batch batch) {
    }
}

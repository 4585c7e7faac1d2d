/*
 * Draws a coral region picked from the target gem's StepComponent, then a bubble-explode glow
 * around the gem. While ready is true the glow is drawn at its base size. Once ready is false,
 * each frame adds the frame time to elapsed, and the glow widens and flattens until elapsed passes
 * 0.1, after which it is no longer drawn. reset restores the starting state so a pooled instance
 * can be reused.
 */
package app.effects.render;

import app.effects.component.StepComponent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import game.gem.GemUtils;

public class TimedEffect extends RegionRenderer {
    public boolean ready = true;
    public float elapsed = 0f;
    public float grow = 0f;
    public float stretch = 0f;

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
        // While not ready, the glow grows for a short time and then stops being drawn
        if (ready || elapsed <= 0.1f) {
            if (!ready) {
                // The check above reads elapsed before this increment, so the last frame drawn can
                // end slightly past 0.1. At elapsed 0.05, grow is 1 and stretch is 0.5, so the
                // glow is width+2.5 wide and height+1.5 high, shifted by -1.25 in x and -0.75 in
                // y.
                elapsed += Gdx.graphics.getDeltaTime();
                grow = elapsed * 20f;
                stretch = elapsed * 10f;
            }
            // Regions are loaded lazily on first use, from either draw or load.
            if (!GemUtils.regionsLoaded) {
                GemUtils.loadRegions();
            }
            TextureRegion region = GemUtils.bubbleExplodeRegion;
            Actor actor = target;
            float x = offsetX;
            float px = grow;
            float sx = stretch;
            float w = actor.getWidth() + px * 2f + sx;
            float h = actor.getHeight() + px * 2f - sx;
            support.RegionRenderer.drawActor(batch, actor, region, (x - px - sx / 2f), (-px + sx / 2f), w, h);
        }
    }

    @Override
    public void load() {
        // Before load, target must be set and its listener must be a StepComponent.
        StepComponent component = (StepComponent) target.listener;
        // Only a count of 1 picks a coral region by index 0 to 6; any other index, and every other
        // count, uses coralV1Region.
        if (component.count == 1) {
            int index = component.index;
            if (!GemUtils.regionsLoaded) {
                GemUtils.loadRegions();
            }
            TextureRegion region;
            switch (index) {
                case 0:
                    region = GemUtils.coralRegion0;
                    break;
                case 1:
                    region = GemUtils.coralRegion1;
                    break;
                case 2:
                    region = GemUtils.coralRegion2;
                    break;
                case 3:
                    region = GemUtils.coralRegion3;
                    break;
                case 4:
                    region = GemUtils.coralRegion4;
                    break;
                case 5:
                    region = GemUtils.coralRegion5;
                    break;
                case 6:
                    region = GemUtils.coralRegion6;
                    break;
                default:
                    region = GemUtils.coralV1Region;
                    break;
            }
            setRegion(region);
        } else {
            if (!GemUtils.regionsLoaded) {
                GemUtils.loadRegions();
            }
            setRegion(GemUtils.coralV1Region);
        }
    }

    @Override
    public void reset() {
        // super.reset runs first, then the animation fields go back to ready with no growth.
        super.reset();
        ready = true;
        elapsed = grow = stretch = 0f;
    }
}

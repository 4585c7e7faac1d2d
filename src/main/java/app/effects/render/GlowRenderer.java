/*
 * Draws a glow from two regions with additive blending that rotate in opposite directions and
 * swell in alpha and scale, then the hyper gem region on top with normal blending. The clock
 * advances on each draw, and ratio scales offsets and sizes laid out for a 60-unit cell to the
 * current cell size. load picks the regions, and reset clears the target, the regions, the overlay
 * and the clock.
 */
package app.effects.render;

import app.audio.GameAssets;
import app.core.GameConstants;
import game.gem.GemUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class GlowRenderer extends TwoRegionRenderer {
    public TextureRegion overlay;

    @Override
    public void draw(Batch batch) {
        // compute time
        time += Gdx.graphics.getDeltaTime();

        // sqrt(sin+1)/2 stays within 0 to about 0.71, giving the first layer an alpha of 0.3 to
        // about 0.58 times the batch alpha; the cos layer below reaches about 0.65.
        float sinForAlpha = (float)(Math.sqrt(MathUtils.sin(time * 2.0f) + 1.0f) * 0.5);
        float sinForScale = MathUtils.sin(time * 1.5f);

        float cosForAlpha = (float)(Math.sqrt(MathUtils.cos(time * 2.5f) + 1.0f) * 0.5);
        float cosForScale = MathUtils.cos(time * 2.5f);

        // Saved so the batch tint changed by both glow layers can be restored before the overlay.
        final float lastColor = batch.getPackedColor();
        float ratio = GameConstants.cellSize / 60f;

        // SRC_ALPHA with ONE adds the layers' light onto what is beneath; the standard SRC_ALPHA,
        // ONE_MINUS_SRC_ALPHA blending comes back after both layers are drawn.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        batch.setColor(
                batch.getColor().r,
                batch.getColor().g,
                batch.getColor().b,
                (sinForAlpha * 0.4f + 0.3f) * batch.getColor().a
        );
        // Scale runs from 0.75 to 1.25 times ratio as sin goes from -1 to 1; with cellSize 120,
        // ratio is 2, so every offset and size doubles.
        support.RegionRenderer.drawActorTransformed(batch, target, firstRegion, -5.5f * ratio, ratio * -23f, ratio * 71f, ratio * 106f, ((sinForScale + 1.0f) * 0.5f * 0.5f + 0.75f) * ratio, time * -43.0f);

        batch.setColor(
                batch.getColor().r,
                batch.getColor().g,
                batch.getColor().b,
                (cosForAlpha * 0.5f + 0.3f) * batch.getColor().a
        );
        support.RegionRenderer.drawActorTransformed(batch, target, secondRegion, ratio * -23f, -5.5f * ratio, ratio * 106f, ratio * 71f, ((cosForScale + 1.0f) * 0.5f * 0.5f + 0.75f) * ratio, time * 32.0f);

        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setPackedColor(lastColor);

        float offsetX, offsetY;
        // Centres the overlay both horizontally and vertically in the cell.
        offsetX = (GameConstants.cellSize - target.getWidth()) / 2.0f;
        offsetY = (GameConstants.cellSize - target.getHeight()) / 2.0f;

        if (overlay != null) {
            drawRegion(batch, overlay, offsetX, offsetY, target.getWidth(), target.getHeight());
        }
    }

    @Override
    public void load() {
        firstRegion = GameAssets.inGameAtlas.findRegion("fx1");
        secondRegion = GameAssets.inGameAtlas.findRegion("fx2");
        overlay = GemUtils.hyperRegion;
    }

    @Override
    public void reset() {
        target = null;
        firstRegion = secondRegion = null;
        time = 0;
        overlay = null;
    }
}

/*
 * A pooled board flash that plays the spin animation as a beam from its position and ends once
 * elapsed passes that animation's length. Horizontal (mirrored) flashes draw the full frame twice,
 * turned 90° each way. Vertical flashes draw an upward copy cut to topClip and a downward copy cut
 * to bottomClip. The reverse animation is overlaid centred while it still runs.
 */
package app.ui.flash;

import app.board.GameBoard;
import app.effect.EffectGroup2;
import app.fx.particle.util.EffectUtils;
import support.RegionRenderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pools;

public class FlashEffect extends EffectGroup2.Effect {
    public final TextureRegion region = new TextureRegion();
    public boolean finished = false;

    public int topClip;
    public int bottomClip;

    public boolean mirrored;
    public float elapsed;

    public Color tint;

    @Override
    public boolean isComplete() {
        return finished;
    }
    @Override
    public void act(float dt) {
        if (finished) return;
        elapsed += dt;
        if (elapsed > EffectUtils.spinAnim.getAnimationDuration()) {
            finished = true;
        }
    }
    @Override
    public void release() {
        Pools.free(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (finished) return;

        float x = getX();
        float y = getY();

        float oldc = batch.getPackedColor();

        TextureRegion anim = EffectUtils.spinAnim.getKeyFrame(elapsed);
        int width = anim.getRegionWidth();
        int height = anim.getRegionHeight();
        // The frame's bottom centre sits on the flash position, so every rotation pivots at the
        // base of the beam.
        float originX = -width / 2f;
        float originY = 0;


        if (tint != null) {
            // Alpha comes from the board's colour times parentAlpha; the tint's own alpha is not
            // used.
            batch.setColor(tint.r,tint.g,tint.b, GameBoard.getInstance().getColor().a * parentAlpha);
        }
        else batch.setColor(1,1,1, GameBoard.getInstance().getColor().a * parentAlpha);

        if (mirrored) {
            final float ox = -originX;
            // 회전된 버전
            batch.draw(anim, x + originX, y + originY, ox,0, width, height, 1, 1,  90);
            batch.draw(anim, x + originX, y + originY, ox,0, width, height, 1, 1,  -90);

        } else {

            int h = Math.min(topClip, height);
            // Keeps the h rows at the frame's base and cuts off the far tip: with height 600 and
            // topClip 250, only the 250 rows nearest the origin are drawn.
            region.setRegion(anim,0,height - h, width,h);
            batch.draw(region,x + originX, y + originY, width, h);

            h = Math.min(bottomClip, height);
            region.setRegion(anim,0,height - h, width,h);

            final float ox = -originX;
            batch.draw(region, x + originX, y + originY, ox,0, width, h, 1, 1,  180);

            region.setTexture(null);
        }

        if (elapsed < EffectUtils.reverseAnim.getAnimationDuration()) {
            anim = EffectUtils.reverseAnim.getKeyFrame(elapsed);

            RegionRenderer.drawRegionCentered(batch,anim,x,y,0);

        }

        batch.setPackedColor(oldc);

    }

    @Override
    public void reset() {
        // Clips and mirrored are not reset here. spawnFlash sets mirrored every time but sets the
        // clips only for vertical flashes, which are the only ones that read them.
        finished = false;
        elapsed = 0;
        tint = null;
    }
}

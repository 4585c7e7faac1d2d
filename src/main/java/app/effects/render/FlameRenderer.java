/*
 * Draws a tinted gem and, while the target is visible, two flame sprites spinning in opposite
 * directions over it. The sprites get a tint picked from the gem color, follow the target's alpha
 * times the batch alpha and the target's scale, and are mapped onto the target by an affine
 * transform rebuilt each frame. load creates the sprites and the transform, which reset clears, so
 * load must run before draw; the batch must be a TeskinOptimizedSpriteBatch.
 */
package app.effects.render;

import app.core.GameConstants;
import app.assets.Assets;
import game.gem.GemUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TeskinOptimizedSpriteBatch;
import com.badlogic.gdx.math.Affine2;

public class FlameRenderer extends TintedRenderer {
    public Sprite flameSpriteA;
    public Sprite flameSpriteB;

    public Affine2 transform;
    public float   time;

    @Override
    public void draw(Batch batch) {
        super.draw(batch);

        // The clock advances only while visible, so the spin pauses while the gem is hidden.
        if (target.isVisible()) {
            time += Gdx.graphics.getDeltaTime();

            transform.setToTrnScl(
                    -target.getWidth()/2f, 0,
                    target.getWidth() / GameConstants.cellSize,
                    target.getHeight() / GameConstants.cellSize);
            transform.preTranslate(target.getX() + GameConstants.cellSize /2f, target.getY());

            // Only sprite B is checked, but both are set together, which keeps them in step; the
            // write happens only when the product changes.
            if (flameSpriteB.getColor().a != target.getColor().a * batch.getColor().a) {
                flameSpriteB.setAlpha(target.getColor().a * batch.getColor().a);
                flameSpriteA.setAlpha(target.getColor().a * batch.getColor().a);
            }

            if (target.getScaleX() != flameSpriteB.getScaleX()) {
                flameSpriteB.setScale(target.getScaleX(), target.getScaleY());
                flameSpriteA.setScale(target.getScaleX(), target.getScaleY());
            }

            // One full turn every 3.16 seconds: at time 1.58, B is at 180 degrees and A at -180.
            flameSpriteB.setRotation(time * 360.0f / 3.16f);
            flameSpriteA.setRotation(time * -360.0f / 3.16f);
            final TeskinOptimizedSpriteBatch batch2 = (TeskinOptimizedSpriteBatch)batch;
            batch2.draw(flameSpriteB.getTexture(), flameSpriteB.getVertices(), 0, 20, transform);
            batch2.draw(flameSpriteA.getTexture(), flameSpriteA.getVertices(), 0, 20, transform);
        }
    }

    @Override
    public void load() {
        setRegion(GemUtils.getGemRegion(target.color));

        // sprites
        flameSpriteA = Assets.atlas.createSprite("flame_fx_a");
        flameSpriteB = Assets.atlas.createSprite("flame_fx_b");

        // selectColor reads target.color, so the target must be set before load.
        flameSpriteA.setPackedColor(selectColor());
        flameSpriteB.setPackedColor(selectColor());

        flameSpriteB.setBounds(0, 0, GameConstants.cellSize, GameConstants.cellSize);
        flameSpriteB.setOriginCenter();

        flameSpriteA.setBounds(0, 0, GameConstants.cellSize, GameConstants.cellSize);
        flameSpriteA.setOriginCenter();

        transform = new Affine2();
    }

    @Override
    public void reset() {
        super.reset();
        flameSpriteA = flameSpriteB = null;
        transform = null;
        time = 0;
    }
}

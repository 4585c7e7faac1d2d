/*
 * Draws the gem region, then two explosion sprites over it: one held at half the gem's alpha, the
 * other pulsing in alpha and scale over time. Both sprites are mapped onto the target through an
 * affine transform built each frame from the target's position and size. load creates the sprites
 * and the transform, which reset clears, so load must run before draw. The batch must be a
 * TeskinOptimizedSpriteBatch.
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

public class ExplosionRenderer extends SpriteRenderer {
    public Sprite leftSprite;
    public Sprite rightSprite;

    public Affine2 transform;
    public float   time;
    public float   alpha, scale;

    @Override
    public void draw(Batch batch) {
        super.draw(batch);

        time += Gdx.graphics.getDeltaTime();

        // Scales the cell-sized sprites to the target's size: with cellSize 60 and a 60-wide
        // target, the scale is 1 and the shift is -30, and preTranslate adds x+30, so the sprite
        // lands at the target's x, y.
        transform.setToTrnScl(
                -target.getWidth() / 2f, 0,
                target.getWidth() / GameConstants.cellSize,
                target.getHeight() / GameConstants.cellSize);
        transform.preTranslate(target.getX() + GameConstants.cellSize / 2f, target.getY());

        // Alpha and scale are cached so the static sprite is updated only when the target's values
        // change.
        if (target.getColor().a != alpha) {
            alpha = target.getColor().a;
            rightSprite.setAlpha(alpha * 0.5f);
        }

        if (target.getScaleX() != scale) {
            scale = target.getScaleX();
            rightSprite.setScale(target.getScaleX(), target.getScaleY());
        }

        // |sin| swings from 0 to 1 and back; leftSprite's alpha follows it, and its scale runs
        // from 1 to 1.15 times the cached scale.
        final float value = (float)Math.abs(Math.sin(time * 2.042035f));
        leftSprite.setAlpha(alpha * value);
        leftSprite.setScale((value * 0.15f + 1) * scale);

        final TeskinOptimizedSpriteBatch batch2 = (TeskinOptimizedSpriteBatch)batch;
        // 20 floats from offset 0 are one sprite's four vertices, passed together with the
        // transform.
        batch2.draw(leftSprite.getTexture(), leftSprite.getVertices(), 0, 20, transform);
        batch2.draw(rightSprite.getTexture(), rightSprite.getVertices(), 0, 20, transform);
    }

    @Override
    public void load() {
        setRegion(GemUtils.getGemRegion(target.color));

        alpha = target.getColor().a;
        scale = target.getScaleX();
        transform = new Affine2();

        // sprites
        leftSprite = Assets.atlas.createSprite("explosion_fx_a");
        rightSprite = Assets.atlas.createSprite("explosion_fx_b");

        leftSprite.setBounds(0, 0, GameConstants.cellSize, GameConstants.cellSize);
        leftSprite.setOriginCenter();

        rightSprite.setBounds(0, 0, GameConstants.cellSize, GameConstants.cellSize);
        rightSprite.setOriginCenter();
        rightSprite.setAlpha(alpha * 0.5f);
    }

    @Override
    public void reset() {
        super.reset();

        leftSprite = rightSprite = null;
        transform = null;
        alpha = 1;
        scale = 1;
        time = 0;
    }
}

/*
 * Draws a tinted gem and, while it is visible, two arrow sprites that slide apart and back along
 * one axis. target.type picks the axis: type 3 moves them vertically, and any other type
 * horizontally, with the arrows turned to face opposite ways. Like the other effect renderers, it
 * maps cell-sized sprites onto the target with an affine transform and keeps their alpha at the
 * target alpha times the batch alpha and their scale equal to the target's. load must run before
 * draw because it creates the sprites and the transform.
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

public class LightningRenderer extends TintedRenderer {
    public float   time;
    public Sprite spriteA;
    public Sprite spriteB;

    public Affine2 transform;

    @Override
    public void draw(Batch batch) {
        super.draw(batch);

        // The clock advances only while visible, so the motion pauses while the gem is hidden.
        if (target.isVisible()) {
            time += Gdx.graphics.getDeltaTime();

            transform.setToTrnScl(
                    -target.getWidth() / 2f, 0,
                    target.getWidth() / GameConstants.cellSize,
                    target.getHeight() / GameConstants.cellSize);
            transform.preTranslate(target.getX() + GameConstants.cellSize / 2f, target.getY());

            if (spriteA.getColor().a != target.getColor().a * batch.getColor().a) {
                spriteA.setAlpha(target.getColor().a * batch.getColor().a);
                spriteB.setAlpha(target.getColor().a * batch.getColor().a);
            }

            if (target.getScaleX() != spriteA.getScaleX()) {
                spriteA.setScale(target.getScaleX(), target.getScaleY());
                spriteB.setScale(target.getScaleX(), target.getScaleY());
            }

            if (target.type == 3) {
                // (sin+1)*2 runs from 0 to 4, so A moves up to 4 units one way while B mirrors it
                // the other way.
                spriteA.setPosition(0, (float)((Math.sin(time * 4.712389f) + 1) * 2));
                spriteB.setPosition(0, (float)((Math.sin(time * 4.712389f) + 1) * -2));
            } else {
                spriteA.setPosition((float)((Math.sin(time * 4.712389f) + 1) * 2), 0);
                spriteB.setPosition((float)((Math.sin(time * 4.712389f) + 1) * -2), 0);
            }

            // The batch must be a TeskinOptimizedSpriteBatch, or this cast throws.
            final TeskinOptimizedSpriteBatch batch2 = (TeskinOptimizedSpriteBatch)batch;
            batch2.draw(spriteA.getTexture(), spriteA.getVertices(), 0, 20, transform);
            batch2.draw(spriteB.getTexture(), spriteB.getVertices(), 0, 20, transform);
        }
    }

    @Override
    public void load() {
        setRegion(GemUtils.getGemRegion(target.color));

        transform = new Affine2();
        spriteA = Assets.atlas.createSprite("lightening_arrow");
        spriteB = Assets.atlas.createSprite("lightening_arrow");

        spriteA.setPackedColor(selectColor());
        spriteB.setPackedColor(selectColor());

        spriteA.setBounds(0, 0, GameConstants.cellSize, GameConstants.cellSize);
        spriteA.setOriginCenter();

        spriteB.setBounds(0, 0, GameConstants.cellSize, GameConstants.cellSize);
        spriteB.setOriginCenter();

        // For type 3, only B is turned, by two quarter turns, so it faces opposite A; otherwise A
        // turns one way and B the other, and they end up facing opposite each other across the
        // horizontal axis.
        if (target.type == 3) {
            spriteB.rotate90(true);
            spriteB.rotate90(true);
        } else {
            spriteA.rotate90(true);
            spriteB.rotate90(false);
        }
    }

    @Override
    public void reset() {
        super.reset();
        spriteA = spriteB = null;
        transform = null;
        time = 0;
    }
}

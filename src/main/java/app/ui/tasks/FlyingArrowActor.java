/*
 * Draws and moves the arrow launched by ArrowPowerup. It travels right at speed until offsetX
 * reaches targetX, then plays the cast animation once in place. On the first animated frame it
 * spawns sparks and plays a sound, and once elapsed reaches duration it removes itself and returns
 * to the pool. All geometry lives in offsetX and offsetY, which are added to the actor position
 * that ArrowPowerup sets to (0, 0).
 */
package app.ui.tasks;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.core.GameConstants;
import app.fx.particle.util.EffectUtils;
import app.game.ScreenScale;
import app.game.rocket.Board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class FlyingArrowActor extends Actor implements Pool.Poolable {
    /**
     * Draw offsets relative to the actor position; offsetX is also the flight coordinate compared
     * against targetX.
     */
    public float offsetX, offsetY;
    public float width, height;
    public float speed;
    public float targetX;
    /**
     * Animation time; movement happens only while it is zero, so it also marks the flight phase.
     */
    public float elapsed;
    public TextureRegion frame;
    /**
     * Keeps the sparks and sound to one play per use.
     */
    public boolean soundPlayed;
    public float duration;
    public int row, column;

    @Override
    public void act(float delta) {
        super.act(delta);
        // The arrow moves until its animation starts, then plays the animation once in place.
        if (elapsed == 0) offsetX += speed * delta;
        // With a positive delta, elapsed becomes nonzero on the first animated frame, which stops
        // the movement above.
        if (offsetX >= targetX) {
            if (elapsed <= duration) {
                frame = (TextureRegion) EffectUtils.castAnim.getKeyFrame(elapsed);
                elapsed += delta;
                if (!soundPlayed) {
                    Array localRegions = EffectUtils.regions;
                    float targetX = this.targetX;
                    // These locals shadow the fields: the sparks appear three quarters of the
                    // arrow width past targetX and half its height above offsetY.
                    float offsetX = width * 3f / 4f;
                    float offsetY = height / 2f;
                    final int sparkNum = 5;
                    final float maxDistance = 3 / 4.5f;
                    EffectUtils.spawnSparks(localRegions, targetX + offsetX, this.offsetY + offsetY, sparkNum, maxDistance, 0.01f, 0.01f);


                    SoundBank.play(78);
                    soundPlayed = true;
                }
            }
        }
        // Checked every frame, so the actor removes itself and goes back to the pool as soon as
        // elapsed reaches duration.
        if (elapsed >= duration) {
            remove();
            Pools.free(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Saves the batch's packed colour, tints by the actor colour times parent alpha, then
        // restores it so later draws keep their colour.
        float oldColor = batch.getPackedColor();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        batch.draw(frame, getX() + offsetX, getY() + offsetY, width, height);
        batch.setPackedColor(oldColor);
    }

    @Override
    public void reset() {
        elapsed = 0.0f;
        frame = (TextureRegion) EffectUtils.castAnim.getKeyFrame(0.0f);
        offsetX = -(GameBoard.getInstance().getX()) - ScreenScale.getScaleX() - width;
        float offsetY = Board.cellToY(row);
        float cellSize = GameConstants.cellSize;
        float height = this.height;
        float yOffset = offsetY + cellSize / 2f - height;
        this.offsetY = yOffset;
        float xOffset = Board.cellToX(column);
        float cellSize2 = GameConstants.cellSize;
        targetX = xOffset + cellSize2 - width;
        soundPlayed = false;
        setColor(1, 1, 1, 1);
        setPosition(0, 0);
    }
}

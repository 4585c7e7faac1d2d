/*
 * Two-tap pad that holds a gem. It draws a back texture, shrinks the occupying gem to 65% and
 * lowers it, and draws an animation's first frame on top. The first tap moves to state 1, which
 * plays that animation once, and gives the gem a short bounce-and-tilt action. The second tap
 * cancels the bounce if it is still running and clears the cell to type 0 with code 28. It also
 * adds 50 points, grows the gem back with a wobble and scatters fragments. release restores every
 * field for reuse.
 */
package app.game.rocket;

import app.audio.SoundBank;
import app.core.GameConstants;
import app.effect.Particle;
import app.effects.actions.EffectManager;
import app.scoring.ComboScore;
import app.util.TextUtils2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class RocketPadActor extends BaseEffect implements Tappable, Renderable
{
    public int state = 0;
    public TextureRegion region;
    public Animation animation;
    public float stateTime;
    public Action runningAction;
    /**
     * Set once the occupant has been resized and placed, so drawBase adjusts a gem only the first
     * time it sees one.
     */
    public boolean attached;

    public RocketPadActor (Cell cell)
    {
        this.cell = cell;
        region = Textures.hyperSafeBack;
        animation = Textures.hyperSafeFrontAnim;
        stateTime = 0;
    }

    @Override
    public void drawBase (Batch batch, float parentAlpha)
    {
        batch.draw(region, cell.getX(), cell.getY(), GameConstants.cellSize, GameConstants.cellSize);

        // Layout happens in drawBase because the occupant may arrive after construction. The gem
        // is centred horizontally at 65% scale and set 4 units below the cell's bottom.
        if (cell.occupant != null && !attached)
        {
            attached = true;
            cell.occupant.setOrigin(Align.center);
            cell.occupant.setScale(0.65f);
            cell.occupant.setX(cell.getX(Align.center), Align.center);
            cell.occupant.setY(cell.getY() + reduceBy);
        }
    }

    /**
     * Negative, so adding it lowers the gem by 4 units.
     */
    private static final float reduceBy = -4;

    @Override
    public void drawTop (Batch batch, float parentAlpha)
    {
        TextureRegion region = ((TextureRegion) animation.getKeyFrames()[0]);
        float inset = 3f;
        float halfInset = 5f;
        // The top layer is drawn at half the frame's pixel size less a small inset. For example, a
        // 100×100 frame draws at 47×45.
        float width = region.getRegionWidth() * 0.5f - inset;
        float height = region.getRegionHeight() * 0.5f - halfInset;

        switch (state)
        {
            case 0:
                batch.draw(region, cell.getX() - 1, cell.getY() - 0.5f, width, height);
                break;
            case 1:
                // Once the animation duration has passed, nothing is drawn on top, though
                // stateTime keeps advancing by the frame delta.
                if (stateTime < animation.getAnimationDuration())
                    batch.draw((TextureRegion) animation.getKeyFrame(stateTime), cell.getX() - 1, cell.getY() - 0.5f, width, height);
                stateTime += Gdx.graphics.getDeltaTime();
                break;
        }
    }

    @Override
    public void onTap (int row, int col)
    {
        if (state == 0)
        {
            state = 1;

            // state changes even when there is no gem, so a second tap still clears the pad.
            if (cell.occupant == null) return;

            // The tilt is ±12 degrees in a random direction. r is a bounce height of 2 to 5 units,
            // and d is a total duration of 0.4 to 0.5.
            final float direction = MathUtils.randomBoolean() ? 1 : -1;
            final float angle = 12 * direction;

            final float r = MathUtils.random(2.0f, 5.0f);
            final float d = MathUtils.random() * 0.1f + 0.4f;

            SoundBank.play(89);

            // After a start delay of 0.05 to 0.07, there are three bounces of falling height (r,
            // r/2, then 2). Meanwhile the tilt swings to angle, then to -angle/2, then back to 0.
            runningAction = sequence
            (
                delay(0.05f + MathUtils.random() * 0.02f),
                parallel
                (
                    sequence
                    (
                        moveTo(cell.getX(), cell.getY() + reduceBy + r, d / 4.0f, Interpolation.circleOut),
                        moveTo(cell.getX(), cell.getY() + reduceBy, d / 4.0f, Interpolation.circleIn)
                    ),
                    rotateTo(angle, d / 2.0f, Interpolation.linear)
                ),
                parallel
                (
                    sequence
                    (
                        moveTo(cell.getX(), (cell.getY() + reduceBy) + r / 2.0f, d / 8.0f, Interpolation.circleOut),
                        moveTo(cell.getX(), (cell.getY() + reduceBy), d / 8.0f, Interpolation.circleIn)
                    ),
                    rotateTo(-angle / 2.0f, d / 4.0f, Interpolation.circleOut)
                ),
                parallel
                (
                    sequence
                    (
                        moveTo(cell.getX(), (cell.getY() + reduceBy) + 2, d / 8.0f, Interpolation.circleOut),
                        moveTo(cell.getX(), (cell.getY() + reduceBy), d / 8.0f, Interpolation.circleIn)
                    ),
                    rotateTo(0.0f, d / 4.0f, Interpolation.circleOut)
                )
            );

            // The action is kept so that the second tap can remove it if it has not finished.
            cell.occupant.addAction(runningAction);
        }
        else
        {
            // Removing an unfinished bounce stops it from moving the gem after the gem is
            // re-placed below.
            if (cell.occupant != null && cell.occupant.getActions().contains(runningAction, true))
                cell.occupant.removeAction(runningAction);

            runningAction = null;

            SoundBank.play(76);
            cell.setType(0);
            EffectManager.getInstance().notifyCleared(cell, 28, 0, true);
            ComboScore.addToTotal(50);

            Actor actor = cell.occupant;

            if (actor != null)
            {
                actor.setOrigin(Align.center);
                // The gem returns to the cell's bottom edge. It scales from 0.65 to 1.2 over 0.15,
                // then to 0.95 and 1.0, while rotating to 10 degrees and then back by 10.
                cell.occupant.setY(cell.getY());
                float scale = 1.2f;
                float scaleTime = 0.15f;
                float wobble = 10;
                actor.addAction(sequence(parallel(scaleTo(scale, scale, scaleTime, Interpolation.linear), rotateTo(wobble, scaleTime, Interpolation.fade)), parallel(sequence(scaleTo(0.95f, 0.95f, 0.1f, Interpolation.linear), scaleTo(1.0f, 1.0f, 0.05f, Interpolation.linear)), rotateBy(-wobble, scaleTime, Interpolation.fade))));
            }

            Array<? extends TextureRegion> array = Textures.safeFragments;

            // Each fragment is spawned twice, at random points 12 to 48 units inside the cell.
            for (int i = 0; i < 2; i++)
            {
                for (int x = 0; x < array.size; x++)
                {
                    Particle.spawn(array.get(x), cell.getX() + MathUtils.random(12.0f, 48.0f), cell.getY() + MathUtils.random(12.0f, 48.0f));
                }
            }
        }
    }

    @Override
    public void release ()
    {
        super.release();
        // attached is cleared so that the next occupant is resized again.
        attached = false;
        runningAction = null;
        state = 0;
        stateTime = 0;
    }
}

/*
 * Temporal action that moves its actor along a Catmull-Rom spline, treating the spline's points as
 * offsets from where the actor stood when the action began. It can also turn the actor to face the
 * path's direction.
 */
package app.spine.actor;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class SplineMoveAction extends TemporalAction
{
    public float startX;
    public float startY;

    public Vector2 tempPoint = new Vector2();
    public CatmullRomSpline<Vector2> spline = new CatmullRomSpline();
    public boolean rotateToPath = false;

    public float rotationOffset = 0;

    public static SplineMoveAction create(final Vector2[] controlPoints, boolean rotateToPath)
    {
        SplineMoveAction action = Actions.action(SplineMoveAction.class);
        // false makes the spline open, not looping.
        action.spline.set(controlPoints, false);
        action.rotateToPath = rotateToPath;
        action.rotationOffset = 0;
        return action;
    }

    @Override
    public void begin()
    {
        startX = getActor().getX();
        startY = getActor().getY();
    }

    @Override
    public void update(float percent)
    {
        spline.valueAt(tempPoint, percent);
        // Positions are relative to the start. For example, a spline point (10, 5) with a start of
        // (100, 200) puts the actor at (110, 205).
        getActor().setPosition(startX + tempPoint.x, startY + tempPoint.y);

        // Rotate with path direction if requested
        if (rotateToPath)
        {
            spline.derivativeAt(tempPoint, percent);
            // The rotation is the tangent's angle in degrees plus rotationOffset, which create
            // resets to 0.
            float angle = tempPoint.angle();
            getActor().setRotation(angle + rotationOffset);
        }
    }
}

package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;

/**
 * Product addition to libGDX: moves the actor's bottom-left corner along a path (a Bezier curve,
 * for example) over the duration.
 */
public class PathMoveToAction extends TemporalAction {
    private final Vector2 point = new Vector2();
    private Path<Vector2> path;

    public static PathMoveToAction moveTo(Path<Vector2> path, float duration, Interpolation interpolation) {
        PathMoveToAction action = Actions.action(PathMoveToAction.class);
        action.path = path;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void update(float percent) {
        path.valueAt(point, percent);
        target.setPosition(point.x, point.y);
    }

    @Override
    public void reset() {
        super.reset();
        path = null;
    }
}

/*
 * Base for queued tasks: hooks for start and per-delta act, a completion check, an ordering
 * priority and a pool reset.
 */
package game.tasks;

import com.badlogic.gdx.utils.Pool;

public abstract class Task2 implements Pool.Poolable {
    public void start() {
    }

    public void act(float delta) {
    }

    public abstract boolean isFinished();

    @Override
    public void reset() {
    }

    public abstract int getPriority();
}

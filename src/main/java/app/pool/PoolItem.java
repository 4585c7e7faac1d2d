/*
 * Base for pooled objects that carry the links IntrusiveQueue uses; reset clears them.
 */
package app.pool;

import com.badlogic.gdx.utils.Pool;

public abstract class PoolItem implements Pool.Poolable
{
    public PoolItem prev;
    public PoolItem next;

    @Override
    public void reset()
    {
        prev = null;
        next = null;
    }
}

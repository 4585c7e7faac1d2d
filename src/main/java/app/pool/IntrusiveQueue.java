/*
 * First-in first-out queue that links PoolItem objects through their own prev and next fields,
 * with no separate node objects.
 */
package app.pool;

public class IntrusiveQueue<T extends PoolItem>
{
    public T head;
    public T tail;

    /**
     * Items enter at the tail and leave at the head. next points toward older items and prev
     * toward newer ones, which is why pop moves the head along prev.
     */
    public void push(T input)
    {
        T old_tail = tail;
        input.prev = null;
        input.next = old_tail;
        tail = input;

        if (old_tail == null)
        {
            head = input;
        }
        else
        {
            old_tail.prev = input;
        }
    }

    public T pop()
    {
        T old_head = head;
        if(null != old_head)
        {
            final T new_head = (T) old_head.prev;
            head = new_head;
            if(null != new_head)
            {
                new_head.next = null;
            }
            else
            {
                tail = null;
            }
        }
        return old_head;
    }

    public void clear()
    {
        head = null;
        tail = null;
    }
}

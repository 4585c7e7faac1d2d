/*
 * Small insertion-ordered map stored in parallel key and value arrays and read by index. It is
 * poolable: reset only sets the count back to zero.
 */
package support;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.reflect.ArrayReflection;

public class ParamMap<T, K> implements Pool.Poolable {
    public static final int INITIAL_CAPACITY = 8;
    /**
     * put throws once 32 entries are stored.
     */
    public static final int MAX_CAPACITY = 32;
    public static final float GROWTH_FACTOR = 1.75f;

    public T[] keys;
    public K[] values;
    public int capacity, size;

    public ParamMap() {
        capacity = INITIAL_CAPACITY;

        keys = (T[])new Object[INITIAL_CAPACITY];
        values = (K[])new Object[INITIAL_CAPACITY];

        size = 0;
    }

    public T getKey(int id) {
        // An index outside 0..size-1 gives null instead of throwing.
        if (id < 0 || id >= size) {
            return null;
        }
        return keys[id];
    }

    public K getValue(int id) {
        if (id < 0 || id >= size) {
            return null;
        }
        return values[id];
    }

    public ParamMap<T, K> put(T key, K value) {
        // Capacity grows by 1.75 and is capped at 32: 8 becomes 14, 14 becomes 24 (24.5
        // truncated), and 24 becomes 32 rather than 42.
        if (size == capacity && capacity < MAX_CAPACITY) {
            capacity = (int) Math.min(capacity * GROWTH_FACTOR, MAX_CAPACITY);
            keys = resizeArray(capacity, keys);
            values = resizeArray(capacity, values);
        }

        // Keys are not checked for duplicates; the same key put twice takes two slots.
        if (size < MAX_CAPACITY) {
            keys[size] = key;
            values[size] = value;
            size++;
        } else {
            throw new ArrayIndexOutOfBoundsException("EventParams reached to its max capacity");
        }

        return this;
    }

    public <J> J[] resizeArray(int capacity, J[] original) {
        // The new array keeps the component type of the old one, and the first size entries are
        // copied over.
        J[] newArray = (J[])ArrayReflection.newInstance(original.getClass().getComponentType(), capacity);
        System.arraycopy(original, 0, newArray, 0, size);
        return newArray;
    }

    @Override
    public void reset() {
        size = 0;
    }
}

/*
 * Holds one value together with an IntrusiveQueue of poolable entries that each pair a float key
 * with a value of the same type.
 */
package support;

import app.pool.IntrusiveQueue;
import app.pool.PoolItem;

public class ValueHolder<E> {
  public E value;

  public final IntrusiveQueue<PooledEntry<Float, E>> pool = new IntrusiveQueue<>();

  public ValueHolder(E value) {
    this.value = value;
  }

  public static class PooledEntry<K, V> extends PoolItem {
    public K key;
    public V entryValue;

    @Override
    public void reset() {
      // The key and value are cleared after the base reset so that a pooled entry keeps no
      // references to old objects.
      super.reset();
      this.key = null;
      this.entryValue = null;
    }
  }
}

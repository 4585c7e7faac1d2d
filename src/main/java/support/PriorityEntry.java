/*
 * Pairs a value with a comparable key so that entries order by key alone.
 */
package support;

public class PriorityEntry<S extends Comparable<S>, T> implements Comparable {
    public T value;
    public S key;

    public PriorityEntry(T value, S key){
        this.value = value;
        this.key = key;
    }

    @Override
    public int compareTo(Object o) {
        PriorityEntry<S, T> e = (PriorityEntry<S, T>)o;
        // A null argument compares as smaller, so this entry sorts after it.
        return e == null ? 1 : key.compareTo(e.key);
    }
}

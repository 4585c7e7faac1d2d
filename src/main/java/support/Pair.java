/*
 * Holds two values of possibly different types, set once at construction.
 */
package support;

public class Pair<X, Y> {
    public final X first;
    public final Y second;

    public Pair(X first, Y second) {
        this.first = first;
        this.second = second;
    }
}

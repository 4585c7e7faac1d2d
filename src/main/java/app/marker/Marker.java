/*
 * An empty public class with no fields, methods or constructors.
 */
package app.marker;

public class Marker {
}

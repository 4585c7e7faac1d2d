/*
 * Declares an empty final class, so it defines no constants.
 */
package velnedex.dots.factory;

public final class R$mipmap {
}

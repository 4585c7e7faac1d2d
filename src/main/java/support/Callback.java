/*
 * Single-method callback that receives one argument of type T.
 */
package support;

public interface Callback<T> {
  void invoke(T argument);
}

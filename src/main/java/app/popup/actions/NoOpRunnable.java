/*
 * A single shared Runnable whose run does nothing, for places that need a callback but no action.
 */
package app.popup.actions;

public final class NoOpRunnable implements Runnable {
  public static final NoOpRunnable INSTANCE;

  static {
    NoOpRunnable instance = new NoOpRunnable();
    INSTANCE = instance;
  }

  @Override
  public final void run() {
  }
}

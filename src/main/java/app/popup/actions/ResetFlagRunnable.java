/*
 * When run, clears the dismissing flag on the LosePopup it was given.
 */
package app.popup.actions;

public final class ResetFlagRunnable implements Runnable {
  public final LosePopup level;

  public ResetFlagRunnable(LosePopup popup) {
    level = popup;
  }

  @Override
  public final void run() {
    level.dismissing = false;
  }
}

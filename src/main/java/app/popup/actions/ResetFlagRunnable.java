package app.popup.actions;

public final class ResetFlagRunnable implements Runnable {
  public final LevelPopup level;

  public ResetFlagRunnable(LevelPopup popup) {
    level = popup;
  }

  /**
   * Only clears the popup's dismissing flag.
   */
  @Override
  public final void run() {
    level.dismissing = false;
  }
}

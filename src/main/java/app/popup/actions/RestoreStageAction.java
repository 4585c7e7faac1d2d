/*
 * Swaps the EditProfilePopup's enabled save button for its disabled one on the content and clears
 * saveVisible.
 */
package app.popup.actions;

public final class RestoreStageAction implements Runnable {
    public final EditProfilePopup screen;
    public RestoreStageAction(EditProfilePopup screen) { this.screen = screen; }

    @Override public void run() {
        screen.content.removeActor(screen.enabledButton);
        screen.content.addActor(screen.disabledButton);
        screen.saveVisible = false;
    }
}

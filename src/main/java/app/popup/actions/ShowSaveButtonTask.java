/*
 * Swaps the greyed save button for the active one on the edit-profile popup and sets saveVisible,
 * which stops act from posting this task again.
 */
package app.popup.actions;

public final class ShowSaveButtonTask
implements Runnable
{
    public final EditProfilePopup popup;

    @Override
    public final void run()
    {
        EditProfilePopup popup = this.popup;
        popup.content.removeActor(popup.disabledButton);
        popup.content.addActor(popup.enabledButton);
        popup.saveVisible = true;
    }

    public ShowSaveButtonTask(EditProfilePopup editProfilePopup)
    {
        this.popup = editProfilePopup;
    }
}

/*
 * Handles a tap on an avatar tile. Given the tapped index, it finds the selected tile and, if that
 * is a different one, moves the selection to the tapped tile.
 */
package app.popup.actions;

import support.Callback;

public final class AvatarSelectListener
implements Callback
{
    public final EditProfilePopup popup;

    @Override
    public final void invoke(Object object)
    {
        EditProfilePopup popup = this.popup;
        Integer num = (Integer) object;
        int i = 0;
        // Relies on at least one tile being selected, which createAvatarScrollPane ensures with
        // its fallback.
        while (!popup.avatars[i].selected)
        {
            i++;
        }
        if (num.intValue() != i)
        {
            popup.avatars[i].setSelected(false);
            popup.avatars[num.intValue()].setSelected(true);
        }
    }

    public AvatarSelectListener(EditProfilePopup editProfilePopup)
    {
        this.popup = editProfilePopup;
    }
}

/*
 * Runs when the active save button is tapped. It checks the typed name against the profanity
 * filter's patterns; a rejected name only shows an alert and leaves the popup open. An accepted
 * name is stored along with the selected avatar region, then the profile is marked changed, the
 * keyboard and popup are closed, and the popup's onDone callback runs if present.
 */
package app.popup.actions;

import app.core.GameApp;
import app.ui.popup.PopupManager;
import app.shop.items.TextAlertGroup;
import app.filter.BadWordFilter;

import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.metagame.selroLia.FakeContestant;
import com.zentafen.three.game.metagame.selroLia.UserContestant;

import java.util.regex.Pattern;

public final class NameSaveTask
implements Runnable
{
    public final EditProfilePopup popup;

    @Override
    public final void run()
    {
        EditProfilePopup popup = this.popup;
        // While the filter is not loaded, only the third attempt is let through unchecked
        if (!popup.profanityFilter.loaded && popup.cooldown != 3)
        {
            // Starting from cooldown 0, the first three taps while the filter is unloaded raise it
            // to 3 and return. The next tap goes on. Because cooldown is not reset here, later
            // taps also skip the check, even after the filter loads.
            popup.cooldown++;
            return;
        }
        String name = popup.nameField.getText();
        boolean approved = false;
        
        if(popup.cooldown != 3) {
            BadWordFilter filter = popup.profanityFilter;
            if(filter.loaded) {
                approved = true;
                // A name is rejected if any pattern matches it in full, because matches() tests
                // the whole string.
                for(Pattern pattern : filter.patterns) {
                    if(pattern.matcher(name).matches()) {
                        approved = false;
                        break;
                    }
                }
            }
        } else {
            approved = true;
        }
        if(!approved) {
            new TextAlertGroup("edit_profile_popup_inappropriate_name_alert");
            return;
        }

        // A null name is replaced by "Player" before it is stored.
        if(name == null) {
            name = "Player";
        }
        GameApp.getPreferences().putString("USER_NAME_PREF_KEY", name).flush();
        EditProfilePopup.AvatarItem[] avatarItemArr = popup.avatars;
        // Stores the region of the first selected tile; if no tile is selected, the stored avatar
        // stays as it was.
        int i = 0;
        int length = avatarItemArr.length;
        while (true)
        {
            if (i >= length)
            {
                break;
            }
            EditProfilePopup.AvatarItem item = avatarItemArr[i];
            if (item.selected)
            {
                UserContestant.setUserAvatarPicRegion(FakeContestant.REGIONS[item.index]);
                break;
            }
            i++;
        }
        // onHideFinished reads this to decide whether to rebuild the race avatar texture.
        popup.nameChanged = true;
        Gdx.input.setOnscreenKeyboardVisible(false);
        PopupManager.getInstance().dismiss(popup);
        Runnable runnable = popup.onDone;
        if (runnable != null)
        {
            runnable.run();
        }
    }

    public NameSaveTask(EditProfilePopup editProfilePopup)
    {
        this.popup = editProfilePopup;
    }
}

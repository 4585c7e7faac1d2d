/*
 * Group whose actions and children act only while PopupManager is empty, so they freeze otherwise.
 */
package app.spine.actor;

import app.ui.popup.PopupManager;

import com.badlogic.gdx.scenes.scene2d.Group;

public class PausableGroup extends Group
{

    @Override
    public void act(float delta)
    {
        if (PopupManager.getInstance().isEmpty())
        {
            super.act(delta);
        }
    }

}

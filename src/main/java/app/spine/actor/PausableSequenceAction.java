/*
 * Sequence action that holds still while PopupManager is not empty. create builds a pooled
 * instance from the given actions in the order passed.
 */
package app.spine.actor;

import app.ui.popup.PopupManager;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class PausableSequenceAction extends SequenceAction
{
    public static SequenceAction create(Action... actions)
    {
        PausableSequenceAction action = Actions.action(PausableSequenceAction.class);
        for (Action a : actions)
        {
            action.addAction(a);
        }
        return action;
    }

    @Override
    public boolean act(float delta)
    {
        if (!PopupManager.getInstance().isEmpty())
        {
            // Returning false keeps the action attached and unfinished, so the sequence resumes
            // where it stopped once the manager is empty.
            return false;
        }
        return super.act(delta);
    }
}

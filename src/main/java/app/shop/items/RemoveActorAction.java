/*
 * Scene2d action that detaches its TextAlertGroup from the tutorial overlay layer.
 */
package app.shop.items;

import app.game.board.TutorialScreen;

import com.badlogic.gdx.scenes.scene2d.Action;

public class RemoveActorAction extends Action
{
    public final TextAlertGroup actor;
    
    public RemoveActorAction(final TextAlertGroup actor) {
        this.actor = actor;
    }
    
    @Override
    public boolean act(final float delta) {
        TutorialScreen.instance.overlayLayer.removeActor(this.actor);
        // Returning false reports the action as not yet finished.
        return false;
    }
}

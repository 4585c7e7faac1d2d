/*
 * Shrinks an actor slightly while it is pressed and restores it on release. While pressed, the
 * actor's running actions are moved out so they cannot change the scale.
 */
package listeners;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Array;

public class PressScaleListener extends InputListener {
    /**
     * With scale 0.95, an actor at 2.0 shrinks to 1.9 while held.
     */
    public float pressScale = 0.95f;

    public float originalScaleX = 1;
    public float originalScaleY = 1;
    public Array<Action> savedActions = new Array<>();

    public boolean pressed;

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // A second pointer pressing while the first is still down is refused, so the saved scale
        // is not overwritten with the already shrunk value.
        if (pressed) { return false; }
        pressed = true;
        Actor actor = event.getListenerActor();

        // Centring the origin makes the actor shrink toward its middle rather than its corner.
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
        originalScaleX = actor.getScaleX();
        originalScaleY = actor.getScaleY();
        actor.setScale(originalScaleX * pressScale, originalScaleY * pressScale);

        // The actions are copied before clearing, because clear empties the actor's own array.
        savedActions.addAll(actor.getActions());
        actor.getActions().clear();
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        pressed = false;
        event.getListenerActor().setScale(originalScaleX, originalScaleY);
        // The saved actions resume in their original order.
        for (Action action : savedActions) { event.getListenerActor().addAction(action); }
        savedActions.clear();
    }
}

/*
 * Click listener that calls TickController.resumeTicks when a touch goes down on its actor.
 */
package listeners;

import app.core.TickController;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ClickSoundListener extends ClickListener {
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        boolean ret = super.touchDown(event, x, y, pointer, button);
        // Only touches that ClickListener accepted as the start of a click resume the ticks.
        if (ret) { TickController.resumeTicks(); }
        return ret;
    }
}

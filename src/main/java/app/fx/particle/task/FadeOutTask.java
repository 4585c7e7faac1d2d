/*
 * Runnable that adds a 0.1 second scene2d fade-out to its gem, leaving the gem on stage at zero
 * alpha.
 */
package app.fx.particle.task;

import game.gem.Gem;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class FadeOutTask implements Runnable {
    public final Gem target;

    public FadeOutTask(Gem target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Action fade = Actions.fadeOut(0.1f);
        target.addAction(fade);
    }
}

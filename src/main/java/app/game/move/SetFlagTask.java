/*
 * Marks a FlyAction done, so its next act returns true and ends it.
 */
package app.game.move;

public final class SetFlagTask implements Runnable {
    public final EffectManager.FlyAction owner;

    @Override
    public final void run() {
        owner.done = true;
    }

    public SetFlagTask(EffectManager.FlyAction action) {
        this.owner = action;
    }
}

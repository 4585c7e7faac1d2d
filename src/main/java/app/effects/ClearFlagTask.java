/*
 * Runnable placed at the end of a bounce sequence that clears the component's active flag so
 * another bounce can start.
 */
package app.effects;

import app.effects.component.PooledEffectComponent;

public final class ClearFlagTask implements Runnable {

    public final PooledEffectComponent state;

    public ClearFlagTask(PooledEffectComponent state) {
        this.state = state;
    }

    @Override
    public final void run() {
        PooledEffectComponent component = state;
        component.active = false;
    }
}

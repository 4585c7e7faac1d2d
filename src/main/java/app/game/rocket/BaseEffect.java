/*
 * Base for per-cell effects: the owning cell, a per-frame update hook, a same-kind test and a
 * pooled release.
 */
package app.game.rocket;

import com.badlogic.gdx.utils.Pools;

public abstract class BaseEffect {

    public Cell cell;

    public static boolean isSameKind(BaseEffect a, BaseEffect b) {
        // A null on either side never counts as the same kind.
        if (a == null|| b == null) {
            return false;
        }

        return a.matches(b);
    }

    public boolean matches(BaseEffect x) { return false; }

    public void release() {
        Pools.get(BaseEffect.class, 64).free(this);
    }

    public void update(float delta) {

    }
}

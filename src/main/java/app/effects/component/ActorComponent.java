/*
 * Base for per-gem components: an owner gem, an empty per-frame update hook, and release back to a
 * shared pool keeping at most 64 free instances.
 */
package app.effects.component;

import game.gem.Gem;

import com.badlogic.gdx.utils.Pools;

public abstract class ActorComponent {
    public Gem                   owner;

    public void update ( float deltaTime ) {

    }

    public void release() {
        Pools.get(ActorComponent.class, 64).free(this);
    }

    public void setOwner ( Gem owner ) {
        this.owner = owner;
    }
}

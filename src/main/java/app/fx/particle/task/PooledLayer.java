/*
 * Effect group drawn without applying its own transform that also owns a list of gems; reset frees
 * each listed gem to Pools and empties the list.
 */
package app.fx.particle.task;

import app.effect.EffectGroup;
import game.gem.Gem;

import com.badlogic.gdx.utils.Pools;

import java.util.LinkedList;

public class PooledLayer extends EffectGroup {
    public LinkedList<Gem> items = new LinkedList<>();

    public PooledLayer() {
        this.setTransform(false);
    }

    @Override
    public void reset() {
        super.reset();
        for (Gem gem : items) {
            Pools.free(gem);
        }
        items.clear();
    }
}

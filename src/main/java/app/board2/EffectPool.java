/*
 * Holds a list of PoolItem objects, a marker type whose implementors must provide libgdx's
 * reset().
 */
package app.board2;

import app.board.GameBoard;

import com.badlogic.gdx.utils.Pool;

import java.util.LinkedList;

public class EffectPool {
    public LinkedList<PoolItem>   pool = new LinkedList<>();
    
    public EffectPool(GameBoard board) {
    }

    public interface PoolItem extends Pool.Poolable {
    }
}

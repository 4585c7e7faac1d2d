/*
 * Keeps per-column effect state for a game board, with one Slot for each column index. Each Slot
 * pairs its column's interactive gems with pooled EffectItem records. refreshEffects walks the
 * column's cells. It obtains an item for each interactive occupant and frees the item of any empty
 * or non-interactive cell, so effects[y] mirrors row y after each call. Items come from libgdx
 * Pools and are reset when freed.
 */
package app.board2;

import support.ValueHolder;
import app.pool.IntrusiveQueue;
import app.pool.PoolItem;
import app.core.GameConstants;
import app.board.GameBoard;
import game.gem.Gem;
import app.game.rocket.Cell;
import app.level.LevelManager;

import com.badlogic.gdx.utils.Pools;

import java.util.Map;

public class BoardEffects {
    public boolean     busy;
    public final Slot[]                slots;
    public Map<Integer, Integer> pendingScores;
    public Map<Integer, Integer>       goalView;
    
    public BoardEffects(GameBoard board) {
        this.slots = new Slot[GameConstants.boardHeight];
        this.busy = false;
        
        // Slots are indexed by column: Slot.getCell passes this index as the first board
        // coordinate.
        for (int i = 0; i < 8; i++) {
            this.slots[i] = new Slot(board, i);
        }
        
        // This is a live read-only view that follows later changes to the level manager's
        // currentGoals map.
        this.goalView = LevelManager.instance.currentGoalsView;
        
    }
    
    public class Slot{
        public final        int                 index;
        public final        EffectItem[]        effects;
        public final        IntrusiveQueue<EffectItem>  effectPool;
        public final        GameBoard           board;
        public ValueHolder<Integer>     tag;
        
        public Slot(GameBoard board, int index) {
            this.effects = new EffectItem[GameConstants.tileTypes * 2];
            this.effectPool = new IntrusiveQueue<>();
            this.board = board;
            this.index = index;
        }
        
        public final Cell getCell(int y) {
            return this.board.getCell(this.index, y);
        }
        
        /**
         * The queue is rebuilt from the non-null items among the first eight entries. The items
         * are not removed from effects, so each stays referenced from both the array and the
         * queue.
         */
        public final void clearEffects() {
            this.effectPool.clear();
            
            for (int i = 0; i < 8; i++) {
                if (this.effects[i] != null) {
                    this.effectPool.push(this.effects[i]);
                }
            }
            
        }
        
        /**
         * Only rows 0 to tileTypes-1 are visited. An existing item is reused in place, so its
         * velocity and delay survive a refresh while gem and board are rewritten.
         */
        public final void refreshEffects() {
            for (int y = 0; y < GameConstants.tileTypes; y++) {
                final Gem gem = this.getCell(y).occupant;
                if (gem != null && gem.isInteractive()) {
                    
                    if (this.effects[y] == null) {
                        this.effects[y] = Pools.obtain(EffectItem.class);
                    }
                    this.effects[y].gem = gem;
                    this.effects[y].board = this.board;
                } else if (this.effects[y] != null) {
                    Pools.free(this.effects[y]);
                    this.effects[y] = null;
                }
            }
        }
        
    }
    
    public static class EffectItem extends PoolItem {
        public float velocity;
        public float   delay;
        public GameBoard board;
        public Gem     gem;
        
        /**
         * The libgdx pool calls this on free; clearing gem and board stops a pooled item from
         * keeping a removed gem or board reachable.
         */
        @Override
        public void reset() {
            super.reset();
            
            this.gem = null;
            this.delay = 0.0f;
            this.velocity = 0.0f;
            this.board = null;
        }
    }
}

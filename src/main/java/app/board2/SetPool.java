package app.board2;

import game.gem.Gem;

import java.util.HashSet;
import java.util.LinkedList;

public class SetPool {
    private static final int MAX_SIZE = 8;
    public static       LinkedList<HashSet<Gem>> freeSets;
    public static       LinkedList<HashSet<Gem>> usedSets;
    
    /**
     * Null and unrecognised sets are ignored. A released set is cleared, but kept for reuse only
     * while fewer than 8 sets are free.
     */
    public static void release(final HashSet<Gem> set) {
        if (set == null) {
            return;
        }
        // Matched by identity: HashSet equality would take any empty set in use for this one, so a
        // set shared by several waves went back to the free list once per wave.
        if (!usedSets.removeIf(used -> used == set)) {
            return;
        }
        set.clear();
        if (freeSets.size() < MAX_SIZE) {
            freeSets.add(set);
        }
    }
    
    /**
     * Reuses a free set if one exists, otherwise allocates a new one. Either way the set is
     * recorded as in use.
     */
    public static HashSet<Gem> obtain() {
        HashSet<Gem> set;
        if (freeSets.size() <= 0) {
            set = new HashSet<>();
        } else {
            set = freeSets.pop();
        }
        usedSets.add(set);
        return set;
    }
    
    static {
        SetPool.freeSets = new LinkedList<>();
        SetPool.usedSets = new LinkedList<>();
        
        // Eight empty sets are prepared up front, matching the cap on the free list.
        for (int i = 0; i < MAX_SIZE; i++) {
            freeSets.add(new HashSet<>());
        }
    }
}

/*
 * Hands out non-zero int ids that were not given out before by this generator.
 */
package support;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;

public class IdGenerator {
    public int nextId;
    public final IntArray usedIds;


    public IdGenerator() {
        // Starts at a random int, so ids differ between runs.
        nextId = MathUtils.random.nextInt();
        usedIds = new IntArray(false, 8);
    }

    public boolean hasIds() {
        return usedIds.size > 0;
    }

    public int allocateId() {
        for (;;) {
            // nextId wraps from Integer.MAX_VALUE to Integer.MIN_VALUE, and zero is skipped.
            int candidate = nextId++;
            // contains scans the unordered IntArray, so each allocation costs time linear in the
            // number of ids given out.
            if (candidate != 0 && !usedIds.contains(candidate)) {
                usedIds.add(candidate);
                return candidate;
            }
        }
    }
}

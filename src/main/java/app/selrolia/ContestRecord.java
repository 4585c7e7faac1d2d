/*
 * Stores a count and a list of short arrays, with a check that a level holds enough entries.
 */
package app.selrolia;

import java.util.ArrayList;
import java.util.HashMap;

public class ContestRecord {
    public int count;
    public ArrayList<short[]> data;

    public ContestRecord() {
        data = new ArrayList<>();
    }

    /**
     * Returns false for a null map or a missing level; otherwise it checks that the data list has
     * at least count entries.
     */
    public static boolean hasAtLeast(HashMap<Integer, ContestRecord> levelHistory, int levelIndex, int count) {
        return levelHistory != null && levelHistory.containsKey(levelIndex)
                && levelHistory.get(levelIndex).data.size() >= count;
    }
}

/*
 * A FakeContestant whose progress follows a fixed queue of remaining durations. Each duration used
 * up by elapsed time scores one point and is removed from the front. fillFields writes the "c" tag
 * that ContestEntry.fromJson matches, together with the queue as array "j".
 */
package app.selrolia;

import com.zentafen.three.game.metagame.selroLia.FakeContestant;

import support.JsonBuilder;

import java.io.IOException;
import java.util.Date;

public class ProgressContestant extends FakeContestant {
    public static final int typeId;
    public Long[] remainingTimes;

    static {
        typeId = 0;
    }

    public ProgressContestant(String id, int avatarIndex) {
        super(id, avatarIndex);
    }

    /**
     * Copies only the first offset values, so offset must not exceed times.length.
     */
    public void setTimes(long[] times, int offset) {
        remainingTimes = new Long[offset];
        for(int x = 0; x < offset; x++) {
            remainingTimes[x] = times[x];
        }
    }

    @Override
    public void fillFields(JsonBuilder jb) {
        jb.writeValue("c", ProgressContestant.class.getSimpleName());

        jb.writeValue("a", id);
        jb.writeValue("b", nameIndex);
        jb.writeValue("d", regionIdx);
        jb.writeValue("e", gender);

        Long[] r = remainingTimes;

        try {
            jb.json.array("j");
            for (Long t : r)
                jb.json.value(t);
            jb.json.pop();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int progress(Date now, double timeDiff) {
        int p = 0;

        if(remainingTimes != null) {
            // Time carries over from one finished entry to the next. For example, [300, 500, 200]
            // with 900 elapsed finishes 300 and 500 and leaves 100 of the third, returning p = 2
            // and the queue [100].
            for (int x = 0; x < remainingTimes.length && timeDiff > 0; x++) {
                if (remainingTimes[x] <= timeDiff) {
                    timeDiff -= remainingTimes[x];
                    remainingTimes[x] = 0l;
                    p++;

                } else {
                    remainingTimes[x] = (long) (remainingTimes[x] - timeDiff);
                    timeDiff = 0;
                }
            }
        }

        // drop the finished entries from the front
        if(p > 0) {
            // Finished entries are always at the front, so the survivors are copied from index p
            // onward.
            Long[] temp = new Long[remainingTimes.length - p];
            for(int x = 0; x < temp.length; x++) {
                temp[x] = remainingTimes[x + p];
            }

            remainingTimes = temp;
        }

        return p;
    }

    @Override
    public void setProgressType(int type, int seed, long baseIncrement, int random) {
        throw new RuntimeException("invalid function call");
    }
}

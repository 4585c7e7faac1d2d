/*
 * Pairs one contestant with an integer score, orders entries by that score, and converts them to
 * and from JSON. fillFields nests the contestant under "i" and writes the score as "s". fromJson
 * reads the nested object back by its "c" type tag and rebuilds a FakeContestant, a
 * ProgressContestant, or otherwise a fresh UserContestant.
 */
package app.selrolia;

import support.JsonBuilder;
import support.PriorityEntry;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.metagame.selroLia.FakeContestant;
import com.zentafen.three.game.metagame.selroLia.UserContestant;

import java.io.IOException;

public class ContestEntry implements JsonBuilder.Writable, Comparable {
    /**
     * The key holds the score and the value holds the contestant, as getScore and getContestant
     * read them.
     */
    public PriorityEntry<Integer, Contestant> pair;

    public ContestEntry(Contestant keyValuePair, Integer score) {
        pair = new PriorityEntry<>(keyValuePair, score);
    }

    public static ContestEntry fromJson(JsonValue value) {
        Contestant c;
        // value.child is the first child of the entry, which is the object that fillFields writes
        // under "i".
        String obj = value.child.getString("c");

        if (obj.equals(FakeContestant.class.getSimpleName())) {
            c = FakeContestant.fromJson(value.child);

        } else if (obj.equals(ProgressContestant.class.getSimpleName())) {
            JsonValue data = value.child;
            // The avatar index is fixed at 1 here; the other fields come from the keys that
            // ProgressContestant.fillFields writes.
            ProgressContestant p = new ProgressContestant(data.getString("a"), 1);
            p.nameIndex = data.getInt("b");
            p.regionIdx = data.getInt("d");
            p.gender = data.getInt("e");

            Array<Long> times = new Array<>();
            for (JsonValue t = data.getChild("j"); t != null; t = t.next())
                times.add(t.asLong());

            p.remainingTimes = new Long[times.size];
            for (int x = 0; x < p.remainingTimes.length; x++)
                p.remainingTimes[x] = times.get(x);

            c = p;

        } else {
            // Any other tag, including the user's, produces a new UserContestant without reading
            // its nested fields.
            c = new UserContestant();
        }

        int score = value.getInt("s");
        return new ContestEntry(c, score);
    }

    public Contestant getContestant() {
        return pair.value;
    }

    public Integer getScore() {
         return pair.key;
    }

    @Override
    public int compareTo(Object o) {
        // Compares by score only, so sorting puts the lowest score first; a null argument ranks
        // this entry above it.
        ContestEntry e = (ContestEntry)o;
        if(e == null)
            return 1;

        return pair.key.compareTo(e.pair.key);
    }

    public void setScore(int score) {
        pair.key = score;
    }

    @Override
    public void fillFields(JsonBuilder jb) {
        Contestant c = getContestant();

        try {
            jb.json.object("i");
            c.fillFields(jb);
            // pop closes the "i" object so that "s" is written beside it; if writing fails, the
            // error is printed and the score is still written.
            jb.json.pop();
        } catch (IOException e) {
            e.printStackTrace();
        }

        jb.writeValue("s", getScore());
    }

}

/*
 * Holds one timed contest as a lazily created singleton: a list of scored entries for the local
 * user and 19 simulated FakeContestant rivals, plus two time signatures and a random state.
 * getInstance restores the contest from a local JSON file, or builds, shuffles and saves a new
 * one. Each update advances the rivals by the time since lastTick, capped at the contest end, then
 * re-sorts the list by ascending score and saves it. The place methods rely on that order, with
 * the first entry counted as 20th. finish pays the reward, then clears the singleton and the file
 * so the next getInstance starts over.
 */
package app.selrolia;

import app.game.FutureSignatureTimer;
import app.game.TimeSignature;
import support.Bundle2;
import support.JsonBuilder;
import support.XorShiftRandom;
import app.core.GameApp;
import app.board.swap.BoardManager;
import game.tasks.Timespan;
import app.assets.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.metagame.selroLia.FakeContestant;
import com.zentafen.three.game.metagame.selroLia.UserContestant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

public class ContestManager implements Timespan {

    /**
     * After update this list is sorted by ascending score, with 20 entries for a newly built
     * contest.
     */
    public ArrayList<ContestEntry> contestants = new ArrayList<>();

    public FutureSignatureTimer endTimer;
    public TimeSignature lastTick;

    public static ContestManager instance;
    public XorShiftRandom rng;

    /**
     * Built once from levelMilestones on the first getInstance call, for membership lookups.
     */
    public static HashSet<Integer> levelSet;

    public static final Integer[] levelMilestones = new Integer[] {
            1,2,3,4,5,
            11, 19, 25,
            28,29,
            51,
            76,
            101,
            151,
            201,
            251,
            301,
            351,
            401,
            451,
            501,
            551,
            601,
            656,
            706,
            756,
            856,
            956,
            1056,
            1156
    };

    public static Reward coins5000Reward = new Reward("COINS_ID", 5000);
    public static Reward coins3000Reward = new Reward("COINS_ID", 3000);
    public static Reward coins1000Reward = new Reward("COINS_ID", 1000);
    public static Reward hammerReward = new Reward("HAMMER_ID", 3);

    /**
     * Loading errors of any kind are printed and treated like a missing file, which leads to
     * building a new contest.
     */
    public static ContestManager getInstance() {
        if(instance == null) {
            if(levelSet == null) {
                levelSet = new HashSet<>();
                for (int lvl : levelMilestones)
                    levelSet.add(lvl);
            }

            ContestManager loaded = null;

            try {
                if(Gdx.files.local("selroLiaContestData.json").exists()) {
                    String json = Gdx.files.local("selroLiaContestData.json").readString();
                    loaded = fromJson(json);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            instance = loaded;
            if(instance == null) {
                // Records the player's cumulative level at the moment the new contest is created.
                GameApp.getPreferences().putInteger("end_of_content_contest_max_level_range", GameApp.getSettings().getCumulativeLevel()).flush();

                instance = new ContestManager();
                instance.contestants.add(new ContestEntry(new UserContestant(), 0));

                // The group sizes always add up to maxCyclePairs + 1 = 19 rivals. c2 + c3 is
                // always 3, so remainingPairs = 16 - c1, which falls in 12..15. For example, c1 =
                // 2 gives remainingPairs = 14 and c4 = (int)3.5 = 3, which may double to 6, so c5
                // = 8 or 11.
                final int maxCyclePairs = 18;
                int c1 = MathUtils.random(1,4);
                int c2 = MathUtils.random(1,2);
                int c3 = 3 - c2;

                int remainingPairs = maxCyclePairs + 1 - c1 - c2 - c3;
                int c4 = (int)(remainingPairs / 4.0f);
                c4 += MathUtils.randomBoolean() ? c4 : 0; //random chance to double c4
                int c5 = remainingPairs - c4; //the rest goes to c5

                // y runs from 1 to 19 across all five groups, so each rival gets a distinct id and
                // avatar index.
                int y = 1;                              //get the starting number, also used as the id for all FakeContestants
                int count = c1;

                for (int x = 0; x < count; x++) {
                    FakeContestant c = new FakeContestant("" + y, y);
                    c.setProgressType(8, MathUtils.random(0, 7),
                            MathUtils.random(5, 10) * 60 * 1000); //float this fast: 5-10 minutes per level
                    c.setContest(instance);
                    instance.contestants.add(new ContestEntry(c, 0));
                    y++;
                }

                count = c2;
                for (int x = 0; x < count; x++) {
                    FakeContestant c = new FakeContestant("" + y, y);
                    int m = FakeContestant.masterTypes[MathUtils.random(0, FakeContestant.masterTypes.length - 1)];
                    c.setProgressType(m, MathUtils.random(8, 20),
                            MathUtils.random(25, 30) * 60 * 1000); //float this fast: 25-30 minutes per level
                    c.setContest(instance);
                    instance.contestants.add(new ContestEntry(c, 0));
                    y++;
                }

                count = c3;
                for (int x = 0; x < count; x++) {
                    FakeContestant c = new FakeContestant("" + y, y);
                    int m = FakeContestant.strongTypes[MathUtils.random(0, FakeContestant.strongTypes.length - 1)];
                    c.setProgressType(m, MathUtils.random(8, 20),
                            MathUtils.random(25, 30) * 60 * 1000); //float this fast: 25-30 minutes per level
                    c.setContest(instance);
                    instance.contestants.add(new ContestEntry(c, 0));
                    y++;
                }

                count = c5;
                for (int x = 0; x < count; x++) {
                    FakeContestant c = new FakeContestant("" + y, y);
                    int m = FakeContestant.weekTypes[MathUtils.random(0, FakeContestant.weekTypes.length - 1)];
                    c.setProgressType(m, MathUtils.random(6, 9),
                            MathUtils.random(15, 20) * 60 * 1000, //float this fast: 15-20 minutes per level
                            MathUtils.random(9,14));

                    c.setContest(instance);
                    instance.contestants.add(new ContestEntry(c, 0));
                    y++;
                }

                count = c4;
                for (int x = 0; x < count; x++) {
                    FakeContestant c = new FakeContestant("" + y, y);
                    int m = FakeContestant.weekTypes[MathUtils.random(0, FakeContestant.weekTypes.length - 1)];
                    c.setProgressType(m, MathUtils.random(0, 7),
                            MathUtils.random(5, 10) * 60 * 1000, //float this fast: 5-10 minutes per level
                            MathUtils.random(1,9));

                    c.setContest(instance);
                    instance.contestants.add(new ContestEntry(c, 0));
                    y++;
                }

                // The shuffle mixes the user in among the rivals until the first update sorts the
                // list.
                BoardManager.shuffleList(instance.contestants);

                instance.lastTick = GameApp.instance.refreshSessionClock(500L);
                // 1209600000 ms is 14 days, measured from lastTick.
                instance.endTimer = new FutureSignatureTimer(instance.lastTick,
                        1209600000L);

                instance.rng = new XorShiftRandom();
                // The seed is stored in the save only through the state read by rng.getState.
                instance.rng.setSeed(MathUtils.random(1000000000));

                instance.saveAsync();
            }
        }

        return instance;
    }

    /**
     * Reads the keys that toJsonString writes. The rng is restored from its saved state rather
     * than reseeded, so its sequence continues where it stopped.
     */
    public static ContestManager fromJson(String json) {
        JsonValue root = new JsonReader().parse(json);
        ContestManager a = new ContestManager();

        a.endTimer = FutureSignatureTimer.parse(root.getString("a"));
        a.lastTick = TimeSignature.parse(root.getString("b"));

        long s0 = root.getLong("c");
        long s1 = root.getLong("d");

        a.rng = new XorShiftRandom();
        a.rng.setState(s0, s1);

        JsonValue entry = root.getChild("e");

        while (entry != null) {
            ContestEntry e = ContestEntry.fromJson(entry);
            Contestant c = e.getContestant();

            // The check requires the exact class, so subclasses such as ProgressContestant are not
            // passed to setContest.
            if (c.getClass() == FakeContestant.class)
                ((FakeContestant)c).setContest(a);

            a.contestants.add(e);

            entry = entry.next;
        }

        return a;
    }

    @Override
    public long getStartMillis() {
        long contestLength = 1209600000L;

        if(isEnded()) {
            return contestLength;

        } else {
            TimeSignature now = GameApp.instance.refreshSessionClock(500L);
            long timeUntilEnd = endTimer.timeUntil(now);
            return contestLength - timeUntilEnd;
        }
    }

    @Override
    public long getEndMillis() {
        long contestLength = 1209600000L;
        long remainingTime = endTimer.timeUntil(lastTick);
        return contestLength - remainingTime;
    }

    /**
     * Places 1, 2 and 3 earn 5000, 3000 and 1000 coins, places 4 through 10 earn 3 hammers, and
     * higher places earn nothing.
     */
    public Reward getRewardForPlace(int place) {
        switch (place) {
            case 1: return coins5000Reward;
            case 2: return coins3000Reward;
            case 3: return coins1000Reward;
        }

        //top ten
        if(place <= 10) {
            return hammerReward;
        }

        return null;
    }

    public Reward getRewardForPlayer() {
        // Place is 20 minus the index of the user in the sorted list, so the last and
        // highest-scoring entry is place 1.
        int place = 20;
        for(ContestEntry e : contestants) {
            Contestant c = e.getContestant();
            if(c.getClass() == UserContestant.class) {
                break;
            }

            place--;
        }

        return getRewardForPlace(place);
    }

    public ContestEntry getUserContestant() {
        for(ContestEntry e : contestants) {
            Contestant c = e.getContestant();
            if(c.getClass() == UserContestant.class)
                return e;
        }

        return null;
    }

    public int getUserPlace() {
        int place = 20;
        for(ContestEntry e : contestants) {
            Contestant c = e.getContestant();
            if(c.getClass() == UserContestant.class)
                return place;

            place--;
        }

        // Returns 1 when no user entry is found.
        return 1;
    }

    /**
     * Clearing instance and deleting the file makes the next getInstance build a fresh contest.
     */
    public void finish() {
        Reward r = getRewardForPlayer();

        if (r != null) {
            Assets.putInt(r.id, r.amount);

            Bundle2 b = Bundle2.obtain();
            b.put("pos", "" + getUserPlace());
            // Assumes a user entry exists; getUserContestant returns null otherwise.
            b.put("score", "" + getUserContestant().getScore());

            GameApp.instance.logEvent("champions_league_end", b);
        }

        instance = null;
        Gdx.files.local("selroLiaContestData.json").delete();
    }

    public boolean isEnded() {
        return endTimer.isDue(GameApp.instance.refreshSessionClock(500L));
    }

    /**
     * Serializes and overwrites the contest file through a ContestSaver.
     */
    public void saveAsync() {
        new Thread(new ContestSaver(this)).run();
    }

    public final String toJsonString() {
        JsonBuilder jb = new JsonBuilder();

        jb.writeValue("a", endTimer.toString());
        jb.writeValue("b", lastTick.toString());

        jb.writeValue("c", rng.getState(0));
        jb.writeValue("d", rng.getState(1));

        jb.writeArray("e", contestants);

        return jb.toJson();
    }

    public void update() {
        if (isEnded()) {
            // After the end, advances only by the time from lastTick to the end, so rivals gain no
            // score past the deadline.
            advanceProgress(endTimer.timeUntil(lastTick));
            lastTick = GameApp.instance.refreshSessionClock(500L);

        } else {
            TimeSignature now = GameApp.instance.refreshSessionClock(500L);
            advanceProgress(now.systemTime - lastTick.systemTime);
            lastTick = now;
        }

        // Sorting must follow the score changes, because the place methods read positions from
        // this order.
        Collections.sort(contestants);

        saveAsync();
    }

    public final void advanceProgress(long timeElapsed) {
        // The same Date, set to the previous tick, is handed to every contestant.
        Date temp = new Date(lastTick.systemTime); // cache temp object
        int added = 0;

        for(ContestEntry e : contestants) {
            // The check requires the exact class, so subclasses such as ProgressContestant are not
            // advanced here.
            if (e.getContestant().getClass() == FakeContestant.class) {
                added = ((FakeContestant) e.getContestant()).progress(temp, timeElapsed);

                e.setScore(e.getScore() + added);
            }
        }
    }
}

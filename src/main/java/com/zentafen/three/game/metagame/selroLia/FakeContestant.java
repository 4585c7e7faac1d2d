package com.zentafen.three.game.metagame.selroLia;

import app.selrolia.Contestant;
import game.tasks.Timespan;
import support.JsonBuilder;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Calendar;
import java.util.Date;

/**
 * A generated leaderboard rival. It plays only during a daily window of local hours: the progress
 * type is how many hours a day it plays, the seed is the hour its window opens. Each level takes
 * the base increment, lengthened by up to random * 5 percent (fixed per contestant and level).
 * Playing time carries over between updates, so the result does not depend on how often the
 * contest is advanced.
 */
public class FakeContestant implements Contestant {
    private static final long HOUR = 3600000L;

    /** Hours played per day, per strength group. */
    public static int[] masterTypes = {12, 14, 16};
    public static int[] strongTypes = {9, 10, 11, 12};
    public static int[] weekTypes = {3, 4, 5, 6};

    /** Avatar regions of the "avatars" atlas; the first half are male, the second half female. */
    public static final String[] REGIONS = {
            "avatar_01", "avatar_02", "avatar_03", "avatar_04", "avatar_05", "avatar_06",
            "avatar_07", "avatar_08", "avatar_09", "avatar_10", "avatar_11", "avatar_12"
    };

    private static final String[][] NAMES = {
            {"Alex", "Ben", "Chris", "Daniel", "Ethan", "Felix", "George", "Henry", "Ivan", "Jack"},
            {"Anna", "Bella", "Clara", "Diana", "Emma", "Fiona", "Grace", "Hanna", "Iris", "Julia"}
    };

    /** Maps an avatar index to a profile (region); reshuffled by shufflesTypes for each new contest. */
    private static final int[] order = new int[REGIONS.length];

    static {
        for (int i = 0; i < order.length; i++) order[i] = i;
    }

    /** Computes the score a number of finished levels is worth; by default one point per level. */
    public interface ScoreCalculator {
        default int getScore(int levels) {
            return levels;
        }
    }

    public String id;
    public int nameIndex;
    public int regionIdx;
    public int gender;

    public int activeHours;
    public int startHour;
    public long baseIncrement;
    public int random;
    public double playedMs;
    public int levelsDone;

    public ScoreCalculator scoreCalculator;
    public Timespan contest;

    public FakeContestant(String id, int avatar) {
        this.id = id;
        regionIdx = order[Math.abs(avatar) % order.length];
        gender = regionIdx < REGIONS.length / 2 ? 0 : 1;
        nameIndex = MathUtils.random(NAMES[gender].length - 1);
    }

    /** Gives the next contest's rivals other profiles. */
    public static void shufflesTypes() {
        for (int i = order.length - 1; i > 0; i--) {
            int j = MathUtils.random(i);
            int t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
    }

    public void setProgressType(int type, int seed, long baseIncrement) {
        setProgressType(type, seed, baseIncrement, 0);
    }

    public void setProgressType(int type, int seed, long baseIncrement, int random) {
        this.activeHours = type;
        this.startHour = seed % 24;
        this.baseIncrement = baseIncrement;
        this.random = random;
        this.playedMs = 0;
        this.levelsDone = 0;
    }

    public void setContest(Timespan contest) {
        this.contest = contest;
    }

    public void setScoreCalculator(ScoreCalculator scoreCalculator) {
        this.scoreCalculator = scoreCalculator;
    }

    private boolean isActiveHour(int hour) {
        return (hour - startHour + 24) % 24 < activeHours;
    }

    private double levelTime() {
        float r = new RandomXS128(id.hashCode() * 31L + levelsDone + 1).nextFloat();
        return Math.max(1, baseIncrement * (1 + r * random / 20.0));
    }

    /**
     * Plays from now for timeDiff ms and returns the score gained. The time never runs past the
     * present of its contest.
     */
    public int progress(Date now, double timeDiff) {
        if (contest != null) {
            timeDiff = Math.min(timeDiff, Math.max(0, contest.getStartMillis() - contest.getEndMillis()));
        }

        Calendar cal = Calendar.getInstance();
        int done = 0;
        double t = 0;

        while (t < timeDiff) {
            cal.setTimeInMillis(now.getTime() + (long) t);
            long intoHour = cal.get(Calendar.MINUTE) * 60000L + cal.get(Calendar.SECOND) * 1000L
                    + cal.get(Calendar.MILLISECOND);
            double step = Math.min(HOUR - intoHour, timeDiff - t);

            if (isActiveHour(cal.get(Calendar.HOUR_OF_DAY))) {
                playedMs += step;
                for (double need = levelTime(); playedMs >= need; need = levelTime()) {
                    playedMs -= need;
                    levelsDone++;
                    done++;
                }
            }
            t += step;
        }

        return scoreCalculator != null ? scoreCalculator.getScore(done) : done;
    }

    @Override
    public String getName() {
        String[] names = NAMES[gender];
        return names[nameIndex % names.length];
    }

    @Override
    public String getRegion() {
        return REGIONS[regionIdx % REGIONS.length];
    }

    /**
     * Keys a, b, d and e are shared with ProgressContestant; "c" tags the type for ContestEntry.
     */
    @Override
    public void fillFields(JsonBuilder jb) {
        jb.writeValue("c", FakeContestant.class.getSimpleName());
        jb.writeValue("a", id);
        jb.writeValue("b", nameIndex);
        jb.writeValue("d", regionIdx);
        jb.writeValue("e", gender);
        jb.writeValue("f", activeHours);
        jb.writeValue("g", startHour);
        jb.writeValue("h", baseIncrement);
        jb.writeValue("k", random);
        jb.writeValue("l", playedMs);
        jb.writeValue("m", levelsDone);
    }

    public static FakeContestant fromJson(JsonValue data) {
        FakeContestant c = new FakeContestant(data.getString("a"), 0);
        c.nameIndex = data.getInt("b");
        c.regionIdx = data.getInt("d");
        c.gender = data.getInt("e");
        c.setProgressType(data.getInt("f", 0), data.getInt("g", 0), data.getLong("h", HOUR), data.getInt("k", 0));
        c.playedMs = data.getDouble("l", 0);
        c.levelsDone = data.getInt("m", 0);
        return c;
    }
}

package com.zentafen.three.game.metagame.selroLia;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import org.junit.Test;

/** A rival's levels come from the time it played: only in its daily hours, the same however the time is split. */
public class FakeContestantRulesTest {
    static final long MINUTE = 60000L;

    static Date at(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 16, hour, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @Test
    public void levelsFollowPlayedTimeInTheDailyWindow() {
        // plays 2 hours a day from 10:00, 10 minutes a level
        FakeContestant rival = new FakeContestant("1", 1);
        rival.setProgressType(2, 10, 10 * MINUTE);
        assertEquals(0, rival.progress(at(6), 4 * 60 * MINUTE));     // 06:00-10:00: outside its hours
        assertEquals(12, rival.progress(at(10), 4 * 60 * MINUTE));   // 10:00-14:00: two hours played
        assertEquals(0, rival.progress(at(14), 20 * 60 * MINUTE));   // until 10:00 next day: nothing

        // the same hour in one step or in pieces of 7 minutes gives the same levels
        FakeContestant whole = new FakeContestant("2", 2);
        FakeContestant pieces = new FakeContestant("2", 2);
        whole.setProgressType(24, 0, 10 * MINUTE, 5);
        pieces.setProgressType(24, 0, 10 * MINUTE, 5);
        int done = 0;
        for (long t = 0; t < 63 * MINUTE; t += 7 * MINUTE) done += pieces.progress(new Date(at(10).getTime() + t), 7 * MINUTE);
        assertEquals(whole.progress(at(10), 63 * MINUTE), done);

        // the weekly contest's score calculator turns levels into points
        FakeContestant scored = new FakeContestant("3", 3);
        scored.setProgressType(24, 0, 10 * MINUTE);
        scored.setScoreCalculator(new FakeContestant.ScoreCalculator() {
            public int getScore(int levels) {
                return levels * 3;
            }
        });
        assertEquals(9, scored.progress(at(10), 30 * MINUTE));
    }
}

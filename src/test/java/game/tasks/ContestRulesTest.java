package game.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.contest.race.RaceContest;
import app.contest.race.RaceHandler;
import app.contest.weekly.WeeklyContest;
import app.game.board.TutorialScreen;
import app.selrolia.ContestEntry;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.ContestJobTest;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.game.metagame.selroLia.UserContestant;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The race and the weekly contest as the menu runs them: start, progress from won levels, end, reward paid once. */
@RunWith(RobolectricTestRunner.class)
public class ContestRulesTest {

    public static ContestEntry user(ContestSession contest) {
        for (ContestEntry e : contest.contests) if (e.getContestant() instanceof UserContestant) return e;
        return null;
    }

    @Test
    public void raceIsWonAtFifteenPaysOnceAndTheWeeklyContestEndsOnSunday() throws Exception {
        GameTestSupport.launchToMenu(0);
        ContestJobTest.offset = 0;
        ContestJobTest.shiftClockForTests();

        // the menu starts today's race: the player and four rivals
        RaceContest race = RaceHandler.raceContest;
        assertNotNull(race);
        assertEquals(5, race.contests.size());
        assertTrue(GameTestSupport.prefs().getBoolean("RaceHandler_IS_RACED_TODAY", false));

        // a day later the fastest rival (about 95 minutes for its 15 levels) was first: the player's 15th level comes too late
        user(race).setScore(14);
        ContestJobTest.offset = 24 * 3600000L;
        race.addWin();
        assertTrue(race.isReady());
        assertEquals(14, user(race).getScore().intValue());
        // the menu drops it without coins (only the winner is paid); the new day brings a new race
        TutorialScreen.openTutorial();
        assertEquals(0, Assets.getCoins());
        assertNull(RaceHandler.raceContest);
        TutorialScreen.openTutorial();
        race = RaceHandler.raceContest;
        assertNotNull(race);

        // at fourteen it still runs, the fifteenth won level ends it; then nobody moves any more
        user(race).setScore(14);
        assertFalse(race.isReady());
        race.addWin();
        race.addWin();
        assertEquals(15, user(race).getScore().intValue());

        // back on the menu the winner gets the coins once, and no second race starts the same day
        TutorialScreen.openTutorial();
        assertEquals(100, Assets.getCoins());
        assertNull(RaceHandler.raceContest);
        assertFalse(Gdx.files.local("RaceContestData.json").exists());
        TutorialScreen.openTutorial();
        assertEquals(100, Assets.getCoins());
        assertNull(RaceHandler.raceContest);

        // the weekly contest runs to the next Sunday at midnight: from a Wednesday 15:00 (next week's), 3 days 9 hours
        Calendar wednesday = Calendar.getInstance();
        wednesday.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        wednesday.set(Calendar.HOUR_OF_DAY, 15);
        wednesday.set(Calendar.MINUTE, 0);
        wednesday.set(Calendar.SECOND, 0);
        wednesday.add(Calendar.DATE, 7);
        ContestJobTest.offset = wednesday.getTimeInMillis() - System.currentTimeMillis();
        WeeklyContest.instance = null;
        Gdx.files.local("weeklyContestData.json").delete();
        TutorialScreen.openTutorial();
        WeeklyContest weekly = WeeklyContest.instance;
        assertEquals(291600000L, weekly.session.delay, 2000);
        assertEquals(5, weekly.contests.size());
        weekly.addWin();
        assertEquals(1, user(weekly).getScore().intValue());

        // Saturday night it still runs
        ContestJobTest.offset += 291600000L - 60000;
        TutorialScreen.openTutorial();
        assertEquals(weekly, WeeklyContest.instance);

        // after Sunday 00:00 the leader takes the large reward, once, and a new week starts
        user(weekly).setScore(100000);
        ContestJobTest.offset += 120000;
        int coins = Assets.getCoins();
        TutorialScreen.openTutorial();
        assertEquals(coins + 1000, Assets.getCoins());
        assertNull(WeeklyContest.instance);
        TutorialScreen.openTutorial();
        assertEquals(coins + 1000, Assets.getCoins());
        assertNotSame(weekly, WeeklyContest.instance);
        assertFalse(WeeklyContest.instance.isReady());
    }
}

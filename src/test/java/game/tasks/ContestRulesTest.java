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

    static ContestEntry user(ContestSession contest) {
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

        // fourteen won levels do not end it, the fifteenth does; then nobody moves any more
        for (int i = 0; i < 14; i++) race.addWin();
        assertFalse(race.isReady());
        race.addWin();
        assertTrue(race.isReady());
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

        // the weekly contest runs to the next Sunday at midnight: from a Wednesday 15:00, 3 days 9 hours
        Calendar wednesday = Calendar.getInstance();
        wednesday.set(2026, Calendar.DECEMBER, 16, 15, 0, 0);
        ContestJobTest.offset = wednesday.getTimeInMillis() - System.currentTimeMillis();
        WeeklyContest.instance = null;
        Gdx.files.local("weeklyContestData.json").delete();
        TutorialScreen.openTutorial();
        WeeklyContest weekly = WeeklyContest.instance;
        assertEquals(291600000L, weekly.session.delay, 2000);
        assertEquals(5, weekly.contests.size());
        weekly.addWin();
        assertEquals(1, user(weekly).getScore().intValue());

        // Saturday night it still runs; a new day also brings a new race
        ContestJobTest.offset += 291600000L - 60000;
        TutorialScreen.openTutorial();
        assertEquals(weekly, WeeklyContest.instance);
        assertNotNull(RaceHandler.raceContest);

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

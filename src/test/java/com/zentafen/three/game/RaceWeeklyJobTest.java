package com.zentafen.three.game;

import static game.tasks.ContestRulesTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.assets.Assets;
import app.contest.race.RaceContest;
import app.contest.race.RaceHandler;
import app.contest.weekly.WeeklyContest;
import app.game.board.TutorialScreen;
import app.ui.menu.actions.MoneyCounter;
import c.g.a.a.b1.victory.VictoryScreen;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu starts the race and the weekly contest; a won level counts in both; the race's winner is paid on the menu. */
@RunWith(RobolectricTestRunner.class)
public class RaceWeeklyJobTest {

    @Test
    public void aWonLevelCountsInTheRaceAndTheWeeklyContestAndTheMenuPaysTheRaceWinner() throws Exception {
        EndgameJobTest.standBefore(11);
        GameHost host = EndgameJobTest.play(11);   // through the menu, which starts today's race and the weekly contest
        RaceContest race = RaceHandler.raceContest;
        WeeklyContest weekly = WeeklyContest.instance;
        user(race).setScore(14);   // as a player who won 14 race levels today

        EndgameJobTest.playUntilOver(host, 0, 2);
        assertTrue(GameTestSupport.waitMillis(host, () -> GameHost.find(VictoryScreen.class) != null, 60000));
        assertEquals(15, user(race).getScore().intValue());
        assertTrue(race.isReady());
        assertEquals(1, user(weekly).getScore().intValue());
        assertTrue(Gdx.files.local("weeklyContestData.json").exists());

        // back on the menu the race is over: the winner's 100 coins are paid and shown
        host.frames(120);
        int coins = Assets.getCoins();
        host.key(KeyEvent.KEYCODE_BACK);
        GameTestSupport.tapText(host, "Main menu");
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof TutorialScreen, 1200));
        assertEquals(coins + 100, Assets.getCoins());
        assertEquals(String.valueOf(coins + 100), GameHost.find(MoneyCounter.class).countLabel.getText().toString());
        assertNull(RaceHandler.raceContest);
        assertSame(weekly, WeeklyContest.instance);
    }
}

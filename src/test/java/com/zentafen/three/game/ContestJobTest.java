package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.game.TimeSignature;
import app.game.board.ContestScreen;
import app.game.board.MapScreen;
import app.game.board.TutorialScreen;
import app.selrolia.ContestManager;
import app.ui.menu.actions.CountdownLabel;
import app.ui.menu.actions.RankingList;
import app.ui.popup.CoinsPopup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The champions league opens from the menu once every level is passed; join, play a level, claim the bag. */
@RunWith(RobolectricTestRunner.class)
public class ContestJobTest {
    public static long offset;

    public static void shiftClockForTests() {
        shiftClock();
    }

    /** Moves the clock the contests read (TimeSignature.clock, set by the launcher) by offset. */
    static void shiftClock() {
        TimeSignature.TimeSource real = TimeSignature.clock;
        TimeSignature.clock = new TimeSignature.TimeSource() {
            public long now() {
                return real.now() + offset;
            }

            public void fill(TimeSignature at) {
                real.fill(at);
                at.systemTime += offset;
                at.frame = 0;
                at.interactive = false;
            }
        };
    }

    static Actor button(String text) {
        Label label = (Label) GameHost.find(a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
        assertNotNull(text, label);
        return label.getParent();
    }

    @Test
    public void joinPlayAndClaimTheChampionsLeague() throws Exception {
        GameTestSupport.writeProgress(26, 3);   // every level of the three worlds passed
        GameTestSupport.prefs().edit().putInt("user.age", 13).putInt("COINS_ID", 10)
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToTitle();
        shiftClock();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof ContestScreen, 300));

        // Join asks for a name first, then shows the ranking of 20 and the countdown of two weeks
        host.tap(button("Join"));
        host.frames(30);
        GameTestSupport.tapText(host, "Save");
        assertTrue(host.waitFor(() -> GameHost.find(RankingList.class) != null, 120));
        assertNotNull(GameHost.find(a -> a instanceof Label && ((Label) a).getText().toString().matches("1[34]:\\d\\d:\\d\\d:\\d\\d")));
        assertNotNull(GameHost.find(CountdownLabel.class));
        assertTrue(Gdx.files.local("selroLiaContestData.json").exists());

        // a contest level, won, counts one for the player
        host.tap(button("Play"));
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof MapScreen && EndgameJobTest.playable(), 1200));
        EndgameJobTest.playUntilOver(host, 0, 2);
        assertTrue(GameTestSupport.waitMillis(host, () -> GameHost.screen() instanceof ContestScreen, 90000));
        assertEquals(1, ContestManager.getInstance().getUserContestant().getScore().intValue());

        // two weeks on, as a player who won the most levels: the contest is over and the bag is claimed
        ContestManager.getInstance().getUserContestant().setScore(100000);
        ContestManager.getInstance().saveAsync();
        host.finish();
        offset = 15L * 24 * 3600000;
        host = GameTestSupport.launchToTitle();
        shiftClock();
        GameTestSupport.tapText(host, "Play");
        assertTrue(host.waitFor(() -> GameHost.screen() instanceof ContestScreen, 300));
        assertNotNull(GameHost.findText("Contest over"));
        host.tap(button("Claim"));
        assertTrue(host.waitFor(() -> GameHost.find(CoinsPopup.class) != null, 120));
        assertTrue(GameHost.screen() instanceof TutorialScreen);
        assertEquals(5010, Assets.getCoins());
        assertNull(ContestManager.instance);
        assertTrue(!Gdx.files.local("selroLiaContestData.json").exists());
    }
}

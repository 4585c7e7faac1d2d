/*
 * Launches to the menu with a rate request set and checks the order of TaskManager's pending
 * queue. It then claims the daily bonus and waits for the rate popup to follow.
 */
package game.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.dailybonus.BonusSlot;
import app.dailybonus.DailyBonusDialog;
import app.popup.actions.RateAppPopup;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's popup queue runs one popup at a time by priority: daily bonus, then the rate prompt, then the promotion. */
@RunWith(RobolectricTestRunner.class)
public class MenuPopupQueueTest {

    @Test
    public void dailyBonusComesBeforeRatePromptAndPromotion() throws Exception {
        GameTestSupport.prefs().edit().putInt("next.rate.request", 10).commit();   // daily bonus due too
        GameHost host = GameTestSupport.launchToMenu(0);
        assertTrue(host.waitFor(() -> GameHost.find(DailyBonusDialog.class) != null, 300));
        host.frames(150);
        // While the dialog is up, the current task is a FadeInTask and the two popup tasks wait in
        // TaskManager.pending.
        assertTrue(TaskManager.getInstance().current instanceof FadeInTask);
        List<Class<?>> waiting = new ArrayList<>();
        // Polls a copy of the queue: a PriorityQueue iterates in no set order, and polling the
        // real one would empty it.
        for (PriorityQueue<Task2> queue = new PriorityQueue<>(TaskManager.pending); !queue.isEmpty(); ) waiting.add(queue.poll().getClass());
        assertEquals(List.of(SimplePopupTask.class, MenuPopupTask.class), waiting);
        assertNull(GameHost.find(RateAppPopup.class));

        host.tap(GameHost.find(BonusSlot.class));
        assertTrue(host.waitFor(() -> GameHost.findText("Claim") != null, 300));
        host.frames(40);
        // Matches the label text exactly, unlike findText, then taps its parent.
        Actor claim = GameHost.find(a -> a instanceof Label && ((Label) a).getText().toString().equals("Claim"));
        host.tap(claim.getParent());
        assertTrue(host.waitFor(() -> GameHost.find(DailyBonusDialog.class) == null, 300));
        // The rate popup appears only after the bonus dialog has gone.
        assertTrue(host.waitFor(() -> GameHost.find(RateAppPopup.class) != null, 300));
    }
}

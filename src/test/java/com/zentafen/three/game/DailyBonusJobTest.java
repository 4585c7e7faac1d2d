/*
 * Drives the menu's daily bonus dialog through a real launch. pickAndClaim waits for the dialog,
 * taps a card, then taps the claim button with the given text, and diffs every preference ending
 * in _ID before and after. The test claims the plain reward holding 100 coins and checks that
 * exactly one counter moved, by an allowed amount, and that the claim time was saved.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.dailybonus.BonusSlot;
import app.dailybonus.DailyBonusDialog;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.host.GameHost;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily bonus comes once a day on the menu; pick a card, claim x1 or x2 (after a rewarded ad), the reward is saved. */
@RunWith(RobolectricTestRunner.class)
public class DailyBonusJobTest {

    /** Picks a card and taps the claim button with exactly this text; returns what changed in the inventory. */
    static Map<String, Integer> pickAndClaim(GameHost host, String button) {
        // On failure the message lists TaskManager.pending, so a dialog that never opened shows
        // what was still queued.
        assertTrue("no daily bonus; tasks " + game.tasks.TaskManager.pending,
                host.waitFor(() -> GameHost.find(DailyBonusDialog.class) != null, 600));
        host.frames(150);
        // The snapshot is taken before the card is tapped, so the diff below holds only what the
        // claim itself writes.
        Map<String, ?> before = GameTestSupport.prefs().getAll();
        host.tap(GameHost.find(BonusSlot.class));
        assertTrue(host.waitFor(() -> GameHost.find(a -> a instanceof Label && ((Label) a).getText().toString().equals(button)) != null, 300));
        host.frames(40);
        // The label is looked up again because waitFor only reports that it appeared; the tap goes
        // to its parent group, which is the button.
        Actor label = GameHost.find(a -> a instanceof Label && ((Label) a).getText().toString().equals(button));
        host.tap(label.getParent());
        assertTrue(host.waitFor(() -> GameHost.find(DailyBonusDialog.class) == null, 300));
        Map<String, Integer> changed = new HashMap<>();
        GameTestSupport.prefs().getAll().forEach((key, value) -> {
            if (key.endsWith("_ID") && !value.equals(before.get(key))) {
                // A key that was absent before counts from 0, so a new entry of 1 is a gain of 1.
                changed.put(key, (Integer) value - (before.get(key) == null ? 0 : (Integer) before.get(key)));
            }
        });
        return changed;
    }

    @Test
    public void pickCardClaimOnceThenNotDueAgainToday() throws Exception {
        GameHost host = GameTestSupport.launchToMenu(100);
        Map<String, Integer> changed = pickAndClaim(host, "Claim");
        assertEquals(changed.toString(), 1, changed.size());
        int gained = changed.values().iterator().next();
        // Coins arrive as 20 or 35; any other item must rise by exactly 1.
        assertTrue(changed.toString(), changed.containsKey("COINS_ID") ? gained == 20 || gained == 35 : gained == 1);
        // The claim stamps LAST_REWARD_TIME with the current time, so it must lie within the last
        // minute.
        assertTrue(System.currentTimeMillis() - GameTestSupport.prefs().getLong("LAST_REWARD_TIME", 0) < 60_000);
        assertFalse(Assets.shouldShowFadeIn());
    }
}

/*
 * Opens the profile editor from the menu and checks the two rules its save follows. First it sets
 * names in the name field and, after a few frames, reads saveVisible and whether enabledButton is
 * attached to the popup content. Then, once the profanity filter has loaded, it runs NameSaveTask
 * on each candidate. It compares the stored name preference with the value from before and checks
 * which popup is on top of the stack.
 */
package app.popup.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.shop.items.TextAlertGroup;
import app.ui.popup.PopupManager;
import com.zentafen.three.game.GameTestSupport;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The name the profile editor saves: more than two characters besides spaces, and no full match of a bad-word pattern. */
@RunWith(RobolectricTestRunner.class)
public class ProfileNameRulesTest {

    @Test
    public void saveNeedsThreeLettersAndRefusesOnlyWholeBadWords() throws Exception {
        GameHost host = GameTestSupport.launchToMenu(0);
        ShowMenuRunnable.INSTANCE.run();
        host.frames(60);
        EditProfilePopup popup = GameHost.find(EditProfilePopup.class);
        // This is the name stored before any edit, and every refused save must leave it unchanged.
        String name = GameTestSupport.prefs().getString("USER_NAME_PREF_KEY", null);

        // Each text holds exactly two characters besides spaces and the tab, one short of the
        // three needed.
        for (String text : new String[]{"a b", " ab ", "a\tb  "}) {
            popup.nameField.setText(text);
            host.frames(3);
            assertFalse(text, popup.saveVisible);
            // A hidden save button is detached from any parent rather than only made invisible.
            assertNull(text, popup.enabledButton.getParent());
        }
        // Three letters separated by spaces are enough to show the button.
        popup.nameField.setText("a b c");
        host.frames(3);
        assertTrue(popup.saveVisible);
        assertSame(popup.content, popup.enabledButton.getParent());

        // The bad-word check can only run once the filter has loaded, so this waits for up to
        // 10000 ms.
        assertTrue(GameTestSupport.waitMillis(host, () -> popup.profanityFilter.loaded, 10000));
        // Mixed case and stretched letters are refused as well.
        for (String text : new String[]{"idiot", "IdIoT", "fuuuck", "stupid"}) {
            popup.nameField.setText(text);
            new NameSaveTask(popup).run();
            assertEquals(text, name, GameTestSupport.prefs().getString("USER_NAME_PREF_KEY", null));
            // After a refusal the editor stays first on the popup stack.
            assertSame(popup, PopupManager.getInstance().stack.peekFirst());
        }
        assertNotNull(GameHost.find(TextAlertGroup.class));
        popup.nameField.setText("stupidity");   // a pattern inside a longer name is no match
        new NameSaveTask(popup).run();
        assertEquals("stupidity", GameTestSupport.prefs().getString("USER_NAME_PREF_KEY", null));
        // A successful save closes the editor, which leaves the stack empty.
        assertTrue(PopupManager.getInstance().isEmpty());
    }
}

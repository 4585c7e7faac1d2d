/*
 * Points a tutorial at a named boost slot in the bottom panel. It builds one banner 200 above the
 * panel top, puts the arrow on the slot and fades the layer in. It then locks input and registers
 * a clear listener that gives the lock back.
 */
package app.tutorial;

import app.game.board.BoardScreen;
import app.ui.boost.BaseBoost;
import app.ui.boost.BoostSlot;
import game.board.hud.BottomPanel;

import com.zentafen.three.game.tutorial.TutorialBannerDef;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

import java.util.HashMap;
import java.util.Objects;

public class TutorialSetup {
  /**
   * Holds only the latest lock id; a second call before the clear replaces it.
   */
  public static int lockId;

  public static void showTutorialFor(String slotName, HashMap<String, String> params) {
    TutorialMoveDef def = new TutorialMoveDef();
    def.tutorials = new TutorialBannerDef[1];
    def.tutorials[0] = new TutorialBannerDef();
    def.tutorials[0].isContinue = false;
    def.tutorials[0].scale = 0.9f;
    def.tutorials[0].upperRegion = "tutorial_up_small";
    def.tutorials[0].text = null;
    def.tutorials[0].textTopOff = 75f;

    // slotName must name a BoostSlot child of the bottom panel; a missing or differently typed
    // child makes the casts or the boost lookup fail.
    BottomPanel panel = (BottomPanel) BoardScreen.current.mainPanel.children.get("BOTTOM_PANEL");
    BoostSlot slot = (BoostSlot) panel.children.get(slotName);
    BaseBoost button = slot.boost;
    def.tutorials[0].position = new int[2];
    def.tutorials[0].position[0] = 240;
    def.tutorials[0].position[1] = (int) (panel.getTop() + 200f);

    BoardScreen.current.tutorialLayer.setBottomArrowTutorial(slot);
    Objects.requireNonNull(button);

    BoardScreen.current.tutorialLayer.setTutorials(def.tutorials);
    BoardScreen.current.tutorialLayer.fadeIn();

    // Kept so TutorialHintRunnable can pass the lock to unlockInput on clear.
    lockId = BoardScreen.current.lockInput();

    // Registered after lockInput, so the stored id is in place before clearing can hand it back.
    BoardScreen.current.tutorialLayer.addClearListener(new TutorialHintRunnable(button));
  }
}

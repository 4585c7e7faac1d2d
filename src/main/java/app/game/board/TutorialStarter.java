package app.game.board;

import app.core.GameApp;
import game.board.hud.BottomPanel;
import app.game.celebration.MessageOverlay;
import app.levels.LevelState;
import app.tutorial.TutorialListenerRunnable;
import app.tutorial.TutorialSetup;
import app.ui.boost.BaseBoost;
import app.ui.boost.BoostSlot;

import com.zentafen.three.game.tutorial.TutorialBannerDef;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

/**
 * Restarts the level timer and tutorial state. On level 1 (levels count from 1), while it is also
 * the highest level reached, it shows the next boost tutorial not yet shown, one per start.
 */
public final class TutorialStarter implements MessageOverlay.ResultCallback {
    public final ArcadeLevel screen;

    public TutorialStarter(ArcadeLevel screen) {
        this.screen = screen;
    }

    @Override
    public final void onResult(int moveCount) {
        float density;
        ArcadeLevel levelScreen = this.screen;
        levelScreen.elapsedTime = 0.0f;
        levelScreen.unlockInput(moveCount);
        levelScreen.startTutorial(LevelState.remainingLevels());
        levelScreen.phase = 0;
        int maxLevel = GameApp.getSettings().unlockedLevel;
        int currentLevel = GameApp.getSettings().currentLevel;
        // Releases the input lock taken at the last hammer tutorial, kept in lockId.
        BoardScreen.current.unlockInput(TutorialSetup.lockId);
        // Runs only when the player is on the highest level reached, and not on the bonus level,
        // which hides the bottom panel the tutorials point at.
        if (currentLevel == maxLevel && !app.levels.LevelLoader.bonusActive) {
            // The flag is set before anything is shown, so the tutorial never repeats even if it
            // is left early.
            if (currentLevel == 1 && !GameApp.getSettings().getFlag("flag.hammer.tutorial")) {
                GameApp.getSettings().setFlag("flag.hammer.tutorial", true);
                TutorialMoveDef move = new TutorialMoveDef();
                move.tutorials = new TutorialBannerDef[1];
                move.tutorials[0] = new TutorialBannerDef();
                move.tutorials[0].isContinue = false;
                move.tutorials[0].scale = 0.9f;
                move.tutorials[0].upperRegion = "tutorial_up_small";
                move.tutorials[0].text = null;
                move.tutorials[0].textTopOff = 75.0f;
                BottomPanel panel = (BottomPanel) BoardScreen.current.mainPanel.children.get("BOTTOM_PANEL");
                density = BottomPanel.arrowX;
                BoostSlot slot = (BoostSlot) panel.children.get("HAMMER");
                BaseBoost boost = slot.boost;
                move.tutorials[0].position = new int[2];
                move.tutorials[0].position[0] = 240;
                // The banner sits at x = 240, 200 units above the bottom panel's top.
                move.tutorials[0].position[1] = (int) (panel.getTop() + 200.0f);
                BoardScreen.current.tutorialLayer.setBottomArrowTutorial(slot);
                BoardScreen.current.tutorialLayer.setTutorials(move.tutorials);
                BoardScreen.current.tutorialLayer.fadeIn();
                // The drained moves are kept here until the next call removes them.
                TutorialSetup.lockId = BoardScreen.current.lockInput();
                BoardScreen.current.tutorialLayer.addClearListener(new TutorialListenerRunnable(boost));
            }
            // One tutorial at a time: they share the tutorial layer and TutorialSetup.lockId.
            else if (currentLevel == 1 && !GameApp.getSettings().getFlag("flag.arrow.tutorial")) {
                GameApp.getSettings().setFlag("flag.arrow.tutorial", true);
                density = BottomPanel.arrowX;
                TutorialSetup.showTutorialFor("ARROW", null);
            }
            else if (currentLevel == 1 && !GameApp.getSettings().getFlag("flag.rocket.tutorial")) {
                GameApp.getSettings().setFlag("flag.rocket.tutorial", true);
                density = BottomPanel.arrowX;
                TutorialSetup.showTutorialFor("ROCKET", null);
            }
            else if (currentLevel == 1 && !GameApp.getSettings().getFlag("flag.shuffle.tutorial")) {
                GameApp.getSettings().setFlag("flag.shuffle.tutorial", true);
                density = BottomPanel.arrowX;
                TutorialSetup.showTutorialFor("SHUFFLE", null);
            }
        }
    }
}

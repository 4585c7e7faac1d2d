/*
 * One-shot click listener for a boost button. On its first click, if exactly one level remains, it
 * shows a banner over the board and limits play to a single cell; it then removes itself whatever
 * the level count.
 */
package app.tutorial;

import app.board.GameBoard;
import app.game.board.BoardScreen;
import app.levels.LevelState;
import app.ui.boost.BaseBoost;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zentafen.three.game.tutorial.TutorialBannerDef;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

public class TutorialClickListener extends ClickListener {
  public final BaseBoost button;

  public TutorialClickListener(BaseBoost button) {
    super();
    this.button = button;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    if (LevelState.remainingLevels() == 1) {
      TutorialMoveDef def = new TutorialMoveDef();
      def.tutorials = new TutorialBannerDef[1];
      def.tutorials[0] = new TutorialBannerDef();
      def.tutorials[0].isContinue = false;
      def.tutorials[0].scale = 0.9f;
      def.tutorials[0].upperRegion = "tutorial_up_small";
      def.tutorials[0].text = null;
      def.tutorials[0].textTopOff = 75f;
      def.tutorials[0].position = new int[2];
      def.tutorials[0].position[0] = 240;
      // The banner sits 240 across and 300 above the board's bottom edge.
      def.tutorials[0].position[1] = (int) (GameBoard.getInstance().getY() + 300f);

      // Touches and visibility are limited to cell (0, 4), and the expected move starts and ends
      // there, so only a tap on that cell satisfies it.
      BoardScreen.current.tutorialLayer.setTouchableCells(new int[][] { { 0, 4 } });
      BoardScreen.current.tutorialLayer.setVisibleCells(new int[][] { { 0, 4 } });
      BoardScreen.current.tutorialLayer.setExpectedMove(0, 4, 0, 4);
      BoardScreen.current.tutorialLayer.setTutorials(def.tutorials);
      BoardScreen.current.tutorialLayer.fadeIn();
    }
    // Removing itself here makes the listener fire exactly once.
    button.removeListener(this);
  }
}

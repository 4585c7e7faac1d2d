/*
 * Each update marks the level as started once the score reaches the manager's goal; attaching to a
 * board does nothing.
 */
package app.effects.actions;

import app.board.GameBoard;
import app.level.LevelManager;
import app.levels.LevelState;

public class ShakeAction extends BoardAction {
    @Override
    public void update(float f) {
        if (LevelState.score >= LevelManager.instance.scoreGoal) {
            LevelState.levelStarted = true;
        }
    }

    @Override
    public void attach(GameBoard gameBoard) {
    }
}

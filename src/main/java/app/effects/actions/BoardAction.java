package app.effects.actions;

import app.board.GameBoard;

/**
 * Rule of one level goal type (see EffectManager.actionMap): attached to the board when a level
 * starts and updated every frame while it plays.
 */
public abstract class BoardAction {
    public abstract void update(float delta);

    public abstract void attach(GameBoard board);
}

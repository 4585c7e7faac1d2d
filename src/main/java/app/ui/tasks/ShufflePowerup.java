/*
 * Applies the shuffle powerup only when the board reports a successful shuffle. It then queues a
 * sound 0.25 s later, logs a use event, and updates the stored shuffle count and the SHUFFLE
 * slot's displayed count; a failed shuffle changes nothing.
 */
package app.ui.tasks;

import app.board.GameBoard;
import app.core.GameApp;
import app.assets.Assets;
import app.game.board.BoardScreen;
import app.ui.boost.BoostSlot;
import game.board.hud.BottomPanel;
import support.Bundle2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ShufflePowerup implements PowerupHandler {
    @Override
    public void apply(int x, int y) {
        GameBoard board = GameBoard.getInstance();
        if (board.shuffleBoard(false)) {
            board.addAction(Actions.delay(0.25f, Actions.run(PlaySoundTask.INSTANCE)));

            Bundle2 bundle = Bundle2.obtain();
            bundle.put("type", "shuffle");
            GameApp.instance.logEvent("Powerup_Use", bundle);

            Assets.putInt("SHUFFLE_ID", -1);
            ((BoostSlot) ((BottomPanel) BoardScreen.current.mainPanel.children.get("BOTTOM_PANEL")).children.get("SHUFFLE")).boost.setCount(Assets.getBoostCount("SHUFFLE_ID"));
        }
    }
}

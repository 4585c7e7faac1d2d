/*
 * Applies the hammer powerup to a tapped cell only when that cell has an effect or holds a
 * non-special gem. In that case it schedules a HammerHitTask 0.1 s later on the board, logs the
 * use, and refreshes the hammer slot's count from Assets.
 */
package app.ui.tasks;

import app.board.GameBoard;
import app.core.GameApp;
import app.game.board.BoardScreen;
import app.game.rocket.Cell;
import app.assets.Assets;
import app.ui.boost.BoostSlot;
import app.ui.panel.MainPanelGroup;
import game.board.hud.BottomPanel;
import game.gem.Gem;
import game.gem.GemUtils;
import support.Bundle2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class HammerPowerup implements PowerupHandler {

    @Override
    public void apply(int column, int row) {
        Cell cell = GameBoard.getInstance().cellGrid.cells[column][row];
        Gem gem;
        // True when the cell's type is nonzero or either of its two low state bits is set; for
        // example, type 0 with stateBits 2 gives true.
        boolean hasEffect = (cell.type == 0 && (cell.stateBits & 3) >> 0 <= 0) == false;
        // Because of short-circuiting, gem is assigned only when hasEffect is false.
        if (hasEffect || ((gem = cell.occupant) != null && GemUtils.isNotSpecial(gem))) {
            GameBoard.getInstance().addAction(Actions.delay(0.1f, Actions.run(new HammerHitTask(this, column, row))));
            Bundle2 bundle = Bundle2.obtain();
            bundle.put("type", "hammer");
            GameApp.instance.logEvent("Powerup_Use", bundle);
            Assets.putInt("HAMMER_ID", -1);
            int layer = MainPanelGroup.DEFAULT_LAYER;
            BottomPanel bottomPanel = (BottomPanel) BoardScreen.current.mainPanel.children.get("BOTTOM_PANEL");
            float arrowX = BottomPanel.arrowX;
            BoostSlot slot = (BoostSlot) bottomPanel.children.get("HAMMER");
            int count = Assets.getBoostCount("HAMMER_ID");
            slot.boost.setCount(count);
        }
    }
}

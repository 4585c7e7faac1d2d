/*
 * Listener that, for an enabled type 33 cell, builds the rocket's RocketBarState and shares it
 * with the cell to its right. The level grid value at the cell is turned into a color index by
 * GemUtils.getPhase. That index is stored in count and picks the fill bar patch and the plane
 * skin.
 */
package app.game.rocket;

import app.audio.GameAssets;
import game.gem.GemUtils;
import app.level.LevelManager;
import c.g.a.a.b1.widgets.NinePatchActor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class RocketTriggerListener implements TriggerListener {
    public boolean enabled = false;
    public static RocketTriggerListener instance;

    @Override
    public void handle(Cell cell) {
        if (enabled && cell.type == 33) {
            RocketTile rocketTile = (RocketTile) cell.behavior;
            rocketTile.state = new RocketBarState();

            RocketBarState m = rocketTile.state;
            int flag = LevelManager.instance.grid[rocketTile.cell.col][rocketTile.cell.row];
            int color = GemUtils.getPhase(flag);

            m.count = color;

            // Blue is the default, used for index 2 and for any index the switch does not list.
            String bar = "rocket_fill_bar_blue";
            String plane = "blue_plane";

            switch (color){
                case 0:
                    bar = "rocket_fill_bar_pink";
                    plane = "pink_plane";
                    break;
                case 1:
                    bar = "rocket_fill_bar_yellow";
                    plane = "yellow_plane";
                    break;
                case 3:
                    bar = "rocket_fill_bar_green";
                    plane = "green_plane";
                    break;
                case 4:
                    bar = "rocket_fill_bar_red";
                    plane = "red_plane";
                    break;
                case 5:
                    bar = "rocket_fill_bar_purple";
                    plane = "purple_plane";
                    break;
                case 6:
                    bar = "rocket_fill_bar_cyan";
                    plane = "cyan_plane";
                    break;
            }

            // Create background group
            m.group = new Group();
            NinePatch noLightningBar = GameAssets.inGameAtlas.createPatch(bar);
            m.fillPatch = new NinePatchActor(noLightningBar, 0, 0);
            // The patch starts hidden, and RocketTile.setRow makes it visible once the fill level
            // is above zero.
            m.fillPatch.setPosition(31f,19.5f,Align.left);
            m.fillPatch.setVisible(false);
            m.barEffect.animationState.getSkeleton().setSkin(plane);
            m.group.addActor(m.fillPatch);
            m.group.addActor(m.barEffect.animationState);
            m.group.setSize(54f, 119.333336f);

            // The cell at col + 1 must hold a RocketTile. Both tiles get the same state and point
            // to each other through parent, which PlaneLaunchTask uses to clear both cells.
            RocketTile parent = (RocketTile) cell.board.getCell(cell.col + 1, cell.row).behavior;
            parent.state = rocketTile.state;
            rocketTile.parent = parent;
            parent.parent = rocketTile;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}

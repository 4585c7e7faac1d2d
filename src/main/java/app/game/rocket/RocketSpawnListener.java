/*
 * Trigger listener, shared through the static instance, that builds the rocket view when a type-31
 * cell fires while the listener is enabled. It picks a skeleton skin from the phase of the grid
 * entry at the cell's column and row, and sizes the bar group to 54 by about 119.3. It then shares
 * the view with the rocket half at row + 1 and makes each half the other's parent.
 */
package app.game.rocket;

import game.gem.GemUtils;
import app.level.LevelManager;

import com.badlogic.gdx.scenes.scene2d.Group;

public class RocketSpawnListener implements TriggerListener
{
    public boolean enabled = false;
    public static RocketSpawnListener instance = null;
	@Override
	public void handle(Cell cell)
	{
		if(enabled && cell.type == 31)
		{
			RocketCell rocket = (RocketCell) cell.behavior;
			rocket.view = new RocketBar();

			int color = GemUtils.getPhase(LevelManager.instance.grid[rocket.cell.col][rocket.cell.row]);
			rocket.view.charge = color;
			// Phase 2, and any phase not listed below, keeps the blue skin.
			String name = "blue_rocket";

			switch(color)
			{
				case 0:
					name = "pink_rocket";
					break;
				case 1:
					name = "yellow_rocket";
					break;
				case 3:
					name = "green_rocket";
					break;
				case 4:
					name = "red_rocket";
					break;
				case 5:
					name = "purple_rocket";
					break;
				case 6:
					name = "cyan_rocket";
					break;
			}

			RocketBar view = rocket.view;

			view.barGroup = new Group();
			view.barState.skeleton.setSkin(name);
			view.barGroup.addActor(view.barState.animationState);
			view.barGroup.setSize(54.0f,119.333336f);

			int col = cell.col;
			int row = cell.row;

			// link this rocket half with the one in the next row
			RocketCell first = (RocketCell) cell.behavior;
			RocketCell second = (RocketCell) cell.board.getCell(col,row + 1).behavior;

			second.view = first.view;
			first.parent = second;
			second.parent = first;
		}
    }

    @Override
    public void setEnabled(boolean value)
    {
        this.enabled = value;
    }

	@Override
	public boolean isEnabled()
	{
		return this.enabled;
	}
}

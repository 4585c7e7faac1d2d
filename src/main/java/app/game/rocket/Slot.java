/*
 * Exposes a board slot's cell, actor, index and selection and activity state.
 */
package app.game.rocket;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface Slot {
	void setCount(int count);
	void setLevel(int level);
	void setRow(int row);
	Cell getModel();
	Actor getActor();
	int getIndex();
	boolean isSelected();
	boolean isActive();
}

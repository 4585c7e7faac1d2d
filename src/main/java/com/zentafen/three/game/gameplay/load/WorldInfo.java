package com.zentafen.three.game.gameplay.load;

import com.badlogic.gdx.utils.Array;

public class WorldInfo {
	public int index;               //index of world
	public String name;             //name of world
	public Array<Integer> levels;   //Array holding all the levels

	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof WorldInfo)) return false;
		//If not same object, compare index, name and level count
		WorldInfo w = (WorldInfo) obj;
		// Level contents are not compared: same index, name and level count is enough. The other
		// world's name must not be null.
		if (w.index != index) return false;
		if (!w.name.equals(name)) return false;
		if (w.levels.size != levels.size) return false;
		
		//The given passed item is a world info object and has data similar to current world object
		return true;
	}
}

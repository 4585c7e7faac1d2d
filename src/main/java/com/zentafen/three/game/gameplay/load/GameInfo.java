package com.zentafen.three.game.gameplay.load;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public class GameInfo {
	public Array<WorldInfo> worlds; // JSON field that contains all the worlds.

	// Method to return the GameInfo type holding all the JSON details.
	public static GameInfo fromJson(String json) {
		// The JSON must hold worlds, each with a levels array; a missing field is left null and
		// the loop below throws.
		GameInfo result = new Json().fromJson(GameInfo.class, json);
		// ensures levels are sorted in ascending order
		for (int i = 0; i < result.worlds.size; i++) {
			result.worlds.get(i).levels.sort();
		}
		return result;
	}

	// Method to get the next world info from the WorldInfo passed to it. If either the passed world info is not found or there is no next world to return; it returns null.
	public WorldInfo getNextWorld(WorldInfo currWorld) {
		// Worlds are matched by identity, not equals. Starting at size makes an unknown world
		// return null as well as the last one; with 3 worlds, world 1 gives world 2 and world 2
		// gives null.
		int ix = worlds.size;
		
		for (int i=0; i<worlds.size; i++) {
			if (worlds.get(i) == currWorld) {
				ix = i+1;
				break;
			}
		}
		
		if (ix == worlds.size) return null;
		return worlds.get(ix);
	}

	// Method to get the previous world info from the WorldInfo passed to it. If either the passed world info is not found or there is no previous world to return; it returns null.
	public WorldInfo getPrevWorld(WorldInfo currWorld) {
		// -1 covers both an unknown world and the first world, whose index minus one is also -1.
		int ix = -1;
		for (int i=0; i<worlds.size; i++) {
			if (worlds.get(i) == currWorld) {
				ix = i-1;
				break;
			}
		}
		
		if (ix == -1) return null;
		return worlds.get(ix);
	}

	//Method to fetch the total number of levels across all worlds.
	public int getTotalLevels() {
		int res = 0;
		for (WorldInfo w : worlds) {
			res += w.levels.size;
		}
		return res;
	}

	//toString returns the pretty-printed JSON of this object.
	@Override
	public String toString() {
		Json json = new Json(JsonWriter.OutputType.json);
		return json.prettyPrint(this);
	}	
}

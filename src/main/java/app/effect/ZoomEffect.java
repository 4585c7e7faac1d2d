/*
 * Holds board speed-up state as a lazily created single instance. activate copies the board's
 * current speed into scale and marks the effect active. deactivate restores a scale of 1.0 and the
 * 1.1 to 1.9 bounds, then writes that scale back to the board.
 */
package app.effect;

import app.core.GameApp;
import app.core.GameConstants;
import app.game.board.BoardScreen;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ZoomEffect {
	
	public static ZoomEffect getInstance() {
		if(instance == null) {
			instance = new ZoomEffect();
		}
		return instance;
	}
	
	/**
	 * True only while the board phase is between 7 and 9 and the level number is at least
	 * minMatch; BoardScreen.current must be set.
	 */
	public boolean isAvailable() {
		int phase = BoardScreen.current.phase;
		int type = GameApp.getSettings().levelNumber;
		boolean matchPhase = phase >= 7 && phase <= 9;
		return matchPhase && type >= GameConstants.minMatch;
	}
	
	private static ZoomEffect instance;
	
	public boolean active;
	public float scale;
	public float maxScale;
	public float minScale;
	
	public float time;
	public Group indicator;
	
	public ZoomEffect() {
		active = false;
		scale = 1.0f;
		maxScale = 1.9f;
		minScale = 1.1f;
		time = 0.0f;
	}
	
	public void deactivate() {
		active = false;
		scale = 1.0f;
		time = 0.0f;
		maxScale = 1.9f;
		minScale = 1.1f;
		if(indicator != null) {
			indicator.remove();
		}
		if(BoardScreen.current != null) {
			// Writing back the reset scale makes the board run at speed 1.0 again.
			BoardScreen.current.speed = scale;
		}
	}
	
	public void activate() {
		// Calls made while already active change nothing; BoardScreen.current must be set, since
		// its speed is read without a null check.
		if(!active) {
			maxScale = 1.9f;
			minScale = 1.1f;
			this.scale = BoardScreen.current.speed;
			active = true;
			time = 0.0f;
			if(indicator != null) {
				indicator.remove();
			}
		}
	}
}

package app.game.rocket;

import app.core.GameConstants;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Textures {
	public static Array<? extends TextureRegion> trailFrames, dustFrames, smokeFrames;
	public static TextureRegion emptyRegion, crackRegion, bandRegion, ringRegion;
	public static TextureRegion starRegion, gemRegion, glowRegion;
	public static TextureRegion iconRegion, lockRegion, barRegion, frameRegion;
	public static Array<? extends TextureRegion> burstFrames, sparkFrames, fadeFrames, pulseFrames, wobbleFrames, spinFrames, idleFrames;

	// Animations
	public static Animation popAnimation;

	public static TextureRegion hintRegion, shadowRegion;
	public static TextureRegion highlightRegion;
	/**
	 * Three entries, matching the indexes regionFor can return.
	 */
	public static TextureRegion[] tileRegions = new TextureRegion[3];
	/**
	 * Sized stageCount - 1, so valid indexes run from 0 to stageCount - 2.
	 */
	public static Array<? extends TextureRegion>[] stageFrames = new Array[GameConstants.stageCount - 1];
	public static TextureRegion[] stageRegions = new TextureRegion[GameConstants.stageCount - 1];
	public static TextureRegion[] pieceRegions = new TextureRegion[3];

	// Animations
	public static Animation[] pieceAnimations = new Animation[3];

	/**
	 * Returns the tile region for the given type.
	 */
	public static TextureRegion regionFor(final int stage) {
		// Stages 1 and 4 share region 1 and stage 6 uses region 2. Every other value, including
		// negatives, falls back to region 0.
		return switch (stage) {
			case 1, 4 -> tileRegions[1];
			case 6 -> tileRegions[2];
			default -> tileRegions[0];
		};
	}
}

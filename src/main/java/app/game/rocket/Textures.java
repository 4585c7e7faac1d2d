/*
 * Static holder of the texture regions, fragment arrays and animations for board pieces; fields
 * hold nothing until assigned. regionFor picks one of three underlay regions by a stage number.
 */
package app.game.rocket;

import app.core.GameConstants;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Textures {
	public static Array<? extends TextureRegion> missileRibbonFragments, rocketFragments, missileBoxFragments;
	public static TextureRegion cellRectangle, propBox, propBox2, propBox3;
	public static TextureRegion propChest, propIce, propChain;
	public static TextureRegion propMetalBars, hyperSafeBack, collectorBack, collectedX10;
	public static Array<? extends TextureRegion> propBoxFragments, propChestFragments, metalBarsFragments, chainFragments, iceFragments, safeFragments, pyramidWoodFragments;

	// Animations
	public static Animation hyperSafeFrontAnim;

	public static TextureRegion missileBox, missileTriplex;
	public static TextureRegion missileX15;
	public static TextureRegion[] underObjects = new TextureRegion[3];
	/**
	 * Sized TILE_NUM_TYPES - 1, so valid indexes run from 0 to TILE_NUM_TYPES - 2.
	 */
	public static Array<? extends TextureRegion>[] coloredBoxFragments = new Array[GameConstants.tileTypes - 1];
	/**
	 * Sized like coloredBoxFragments, one region per index from 0 to tileTypes - 2.
	 */
	public static TextureRegion[] coloredBoxes = new TextureRegion[GameConstants.tileTypes - 1];
	public static TextureRegion[] cells = new TextureRegion[3];

	// Animations
	public static Animation[] flipAnims = new Animation[3];

	/**
	 * Returns the tile region for the given type.
	 */
	public static TextureRegion regionFor(final int stage) {
		// Stages 1 and 4 use slot 1, stage 6 slot 2, and every other value, negatives included,
		// slot 0, so the index always stays within the three-slot array.
		return switch (stage) {
			case 1, 4 -> underObjects[1];
			case 6 -> underObjects[2];
			default -> underObjects[0];
		};
	}
}

package app.fx.assets;

import app.core.GameConstants;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Shared texture references, all null until assigned.
 */
public class FxAssets {

    public static TextureAtlas atlas;

    public static TextureRegion glowRegion;

    public static Array<? extends TextureRegion> sparkRegions;
    public static Array<? extends TextureRegion> smokeRegions;
    public static Array<? extends TextureRegion> dustRegions;
    public static Array<? extends TextureRegion> ringRegions;
    public static Array<? extends TextureRegion> beamRegions;
    public static Array<? extends TextureRegion> flareRegions;

    public static Array<? extends TextureRegion>[] regionSets;

    /** Shards of the 3-hit breakable, one set per stage: A, B, C at 0 to 2. */
    public static Array<? extends TextureRegion>[] destroyFragments;

    /**
     * Shards of each gem colour ("affected_colorful_frag_" + colour), filled by GameAssets; there
     * are boardWidth - 1 slots.
     */
    @SuppressWarnings("unchecked")
    public static Array<? extends TextureRegion>[] frameSets = new Array[GameConstants.boardWidth - 1];

}

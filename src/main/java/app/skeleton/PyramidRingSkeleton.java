/*
 * Loads pyramid_ring.json from the in-game atlas at scale 0.44. It also keeps three pairs of
 * names, one pair each for the 4x3, 3x2 and 2x1 rings, with an _l entry and an _r entry in each
 * pair.
 */
package app.skeleton;

import app.audio.GameAssets;

public class PyramidRingSkeleton extends BaseSkeleton {

    public static final String[] ring4x3Frames = {"01_ring_anim_4x3_l", "01_ring_anim_4x3_r"};
    public static final String[] ring3x2Frames = {"02_ring_anim_3x2_l", "02_ring_anim_3x2_r"};
    public static final String[] ring2x1Frames = {"03_ring_anim_2x1_l", "03_ring_anim_2x1_r"};

    public PyramidRingSkeleton() {
        super(GameAssets.inGameAtlas, "pyramid_ring.json", 0.44f);
    }

}

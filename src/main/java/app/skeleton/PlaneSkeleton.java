/*
 * Loads the plane_a.json skeleton from the in-game atlas at scale 0.6.
 */
package app.skeleton;

import app.audio.GameAssets;

public class PlaneSkeleton extends BaseSkeleton {


    public PlaneSkeleton() {
        super(GameAssets.inGameAtlas, "plane_a.json", .6f);
    }
}

/*
 * Loads the rocket_a.json skeleton from the in-game atlas at scale 0.6.
 */
package app.skeleton;

import app.audio.GameAssets;

public class RocketSkeleton extends BaseSkeleton {

    public RocketSkeleton() {
        super(GameAssets.inGameAtlas, "rocket_a.json", .6f);
    }
}

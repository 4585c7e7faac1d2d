package app.skeleton;

import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public abstract class BaseSkeleton {

    public SkeletonData skeletonData;
    public SkeletonJson loader;
    public AnimationStateData player;

    /**
     * The file always comes from under skeletons/. v (the scale) is set on the loader before the read, so it
     * is already in place while this file is parsed.
     */
    public BaseSkeleton(UnifiedTextureAtlas atlas, String s, float v) {
        loader = new SkeletonJson(atlas);
        loader.setScale(v);

        skeletonData = loader.readSkeletonData(Gdx.files.internal("skeletons/" + s));
        player = new AnimationStateData(skeletonData);
    }
}

package app.skeleton;

import c.d.a.d_2;
import c.d.a.o;
import c.d.a.p;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public abstract class BaseSkeleton {

    public o skeletonData;
    public p loader;
    public d_2 player;

    /**
     * The file always comes from under skeletons/. v is set on the loader before the read, so it
     * is already in place while this file is parsed.
     */
    public BaseSkeleton(UnifiedTextureAtlas atlas, String s, float v) {
        loader = new p(atlas);
        loader.b = v;

        skeletonData = loader.d(Gdx.files.internal("skeletons/" + s));
        player = new d_2(skeletonData);
    }
}

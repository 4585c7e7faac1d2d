package app.dailybonus;

import app.assets.Assets;
import com.badlogic.gdx.Gdx;

public class CardView {
    public c.d.a.y.o atlasData;
    public CardSelectListener iconListener;
    public c.d.a.p skeletonLoader;
    public c.d.a.o skeletonData = null;
    public c.d.a.n skeleton;
    public c.d.a.d_2 skeletonRenderer;
    public c.d.a.c_2 skeletonController;

    public interface CardSelectListener {
        void onSelected(int i);
    }

    public CardView() {
        c.d.a.p skeletonLoader = new c.d.a.p(Assets.atlas);
        this.skeletonLoader = skeletonLoader;
        skeletonLoader.b = 0.25146198f;
        this.skeletonData = skeletonLoader.d(Gdx.files.internal("skeletons/card.json"));
        this.skeleton = new c.d.a.n(this.skeletonData);
        this.skeletonRenderer = new c.d.a.d_2(this.skeletonData);
        this.skeletonController = new c.d.a.c_2(this.skeletonRenderer);
    }

    public void applyIcon() {
        // Sets the "icon_01" attachment of slot 6.
        this.skeletonData.e.a(6, "icon_01", this.atlasData);
    }
}

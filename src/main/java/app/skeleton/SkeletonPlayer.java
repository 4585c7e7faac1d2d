package app.skeleton;

import c.d.a.c_2;
import c.d.a.f_2;
import c.d.a.n;
import obvovel.b_2;

import app.core.GameApp;

import com.badlogic.gdx.utils.Array;

public class SkeletonPlayer {

    public n skeleton;
    public c_2 stateData;
    public b_2 animationState;

    /**
     * Each player builds its own objects from base's fields, and base is only read here.
     */
    public SkeletonPlayer(BaseSkeleton base) {
        skeleton = new n(base.skeletonData);
        stateData = new c_2(base.player);
        stateData.e();

        animationState = new b_2();
        animationState.b = GameApp.instance.dataStore;
        animationState.g(skeleton);
        animationState.d = stateData;
    }

    /**
     * Compares each entry's a.b with equals and returns the first match. Returns null when nothing
     * matches, so callers must check.
     */
    public f_2 findAnimation(String eventName) {
        Array<f_2> boneList = skeleton.b;

        for (int index = 0; index < boneList.size; ++index) {
            if (boneList.get(index).a.b.equals(eventName)) {
                return boneList.get(index);
            }
        }

        return null;
    }
}

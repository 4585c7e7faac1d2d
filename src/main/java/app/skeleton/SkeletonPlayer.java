/*
 * Wraps one loaded BaseSkeleton in its own Skeleton, AnimationState and SkeletonActor, so several
 * players can animate the same data separately. The constructor wires the actor to the app's
 * renderer, this skeleton and this state. findAnimation searches this skeleton's bones by name.
 */
package app.skeleton;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;

import app.core.GameApp;

import com.badlogic.gdx.utils.Array;

public class SkeletonPlayer {

    public Skeleton skeleton;
    public AnimationState stateData;
    public SkeletonActor animationState;

    public SkeletonPlayer(BaseSkeleton base) {
        skeleton = new Skeleton(base.skeletonData);
        stateData = new AnimationState(base.player);
        // Starts with no tracks, so nothing plays until a caller sets an animation.
        stateData.clearTracks();

        animationState = new SkeletonActor();
        animationState.setRenderer(GameApp.instance.dataStore);
        animationState.setSkeleton(skeleton);
        animationState.setAnimationState(stateData);
    }

    /**
     * Compares each bone's name with equals and returns the first match. Returns null when nothing
     * matches, so callers must check.
     */
    public Bone findAnimation(String eventName) {
        Array<Bone> boneList = skeleton.getBones();

        for (int index = 0; index < boneList.size; ++index) {
            if (boneList.get(index).getData().getName().equals(eventName)) {
                return boneList.get(index);
            }
        }

        return null;
    }
}

/*
 * Builds one animated card from skeletons/card.json, read with the shared atlas and a fixed scale.
 * Each instance reads the file again, so it gets its own SkeletonData, Skeleton and
 * AnimationState. DailyBonusDialog gives the skeleton and state to a slot. DailyBonusCallback
 * calls iconListener with the reward amount.
 */
package app.dailybonus;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import app.assets.Assets;
import com.badlogic.gdx.Gdx;

public class CardView {
    /**
     * The attachment that applyIcon places in the default skin; set it before calling applyIcon.
     */
    public RegionAttachment atlasData;
    /**
     * Called with 2 by DailyBonusCallback.onReward for the chosen card.
     */
    public CardSelectListener iconListener;
    public SkeletonJson skeletonLoader;
    public SkeletonData skeletonData = null;
    public Skeleton skeleton;
    public AnimationStateData skeletonRenderer;
    public AnimationState skeletonController;

    public interface CardSelectListener {
        void onSelected(int i);
    }

    public CardView() {
        SkeletonJson skeletonLoader = new SkeletonJson(Assets.atlas);
        this.skeletonLoader = skeletonLoader;
        skeletonLoader.setScale(0.25146198f);
        this.skeletonData = skeletonLoader.readSkeletonData(Gdx.files.internal("skeletons/card.json"));
        this.skeleton = new Skeleton(this.skeletonData);
        this.skeletonRenderer = new AnimationStateData(this.skeletonData);
        this.skeletonController = new AnimationState(this.skeletonRenderer);
    }

    /**
     * This changes the default skin of this instance's own SkeletonData.
     */
    public void applyIcon() {
        // Sets the "icon_01" attachment of slot 6.
        this.skeletonData.getDefaultSkin().setAttachment(6, "icon_01", this.atlasData);
    }
}

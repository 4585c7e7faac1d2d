package app.ui.popup.bag;

import app.assets.Assets;

import app.skeleton.BaseSkeleton;

/**
 * Skeleton of the bag that receives reward items, loaded at 0.8 scale.
 */
public class BagReceiveItemPopup extends BaseSkeleton {
    public BagReceiveItemPopup() {
        // The 0.8 scale must match the 0.8 factor CoinsPopup applies to bone positions of this
        // skeleton.
        super(Assets.atlas, "bag_receive_item.json", .8f);
    }
}

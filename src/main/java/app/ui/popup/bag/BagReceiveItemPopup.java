package app.ui.popup.bag;

import shared.assets.Assets;

import app.skeleton.BaseSkeleton;

/**
 * Skeleton of the bag that receives reward items, loaded at 0.8 scale.
 */
public class BagReceiveItemPopup extends BaseSkeleton {
    public BagReceiveItemPopup() {
        // The 0.8 scale must match the 0.8 factor CoinsPopup applies to bone positions of this
        // skeleton.
        super(Assets.loader, "bag_receive_item.json", .8f);
    }
}

/*
 * Builds the bag animation shown when boosters are received, from two Spine skeletons made from
 * the same popup data. The bag skeleton is drawn behind a group for items and the header skeleton
 * in front of it. Named events on the header's animation drive the rest: item events add amounts
 * to the counters on a CoinsPopup's booster bar, "bag_close" animates that bar away, and the sfx
 * events play sounds. Drawing switches to the app's polygon batch for the children.
 */
package app.ui.menu.actions;

import app.audio.SoundBank;
import app.core.GameApp;
import app.effects2.DisposableGroup;
import app.ui.popup.CoinsPopup;
import app.ui.popup.DismissCoinsPopupRunnable;
import app.ui.popup.bag.BagReceiveItemPopup;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.utils.SkeletonActor;

public class BagWindow extends DisposableGroup {

    /**
     * Drawn in front of the items; its animation events are the only ones this class listens to.
     */
    public SkeletonHolder header;
    public SkeletonHolder bagSlot;
    public Group itemGroup;
    /**
     * Must be a CoinsPopup whenever it is non-null, because the event handler casts it; while it
     * is null, only the sound events do anything.
     */
    public BagListener listener;

    public BagWindow(BagReceiveItemPopup data) {
        header = new SkeletonHolder(data);
        bagSlot = new SkeletonHolder(data);
        itemGroup = new Group();

        // Add order sets the stacking from back to front: bag, items, header.
        addActor( bagSlot.effect);
        addActor(itemGroup);
        addActor( header.effect);

        // Update items
        header.state.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(AnimationState.TrackEntry entry) {
            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry) {
            }

            @Override
            public void end(AnimationState.TrackEntry entry) {
            }

            @Override
            public void dispose(AnimationState.TrackEntry entry) {
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                String eventName = event.getData().getName();
                if (listener != null) {
                    if (eventName.contains("item_receive_event")) {
                        // Item events start with a two-digit index, e.g. "03_item_receive_event"
                        // gives 3. That index selects coinIdToItem and coinIdToAmount. A non-numeric
                        // prefix throws NumberFormatException.
                        int idx = Integer.valueOf(eventName.substring(0,2));
                        // Add the received amount to the matching booster counter
                        CoinsPopup popup = (CoinsPopup) listener;
                        String boosterId = popup.coinIdToItem.get(idx);
                        BoosterBar boosterBar = popup.moneyPanel;
                        int amount = popup.coinIdToAmount.get(idx).intValue();
                        // Boosters with no slot in the bar are skipped without error.
                        if (boosterBar.slots.containsKey(boosterId)) {
                            BoosterBar.BoosterSlot slot = boosterBar.slots.get(boosterId);
                            Label countLabel = slot.countLabel;
                            // The new count is read back from the label's own text, so that text
                            // must stay a plain integer; e.g. "4" plus an amount of 2 shows "6".
                            countLabel.setText(String.valueOf(Integer.valueOf(countLabel.getText().toString()).intValue() + amount));
                            slot.countBadge.reset();
                        }
                    } else if (eventName.equals("bag_close")) {
                        // Pop the booster bar, then fly it up and fade it out
                        CoinsPopup popup = (CoinsPopup) listener;
                        Actor boosterBar = popup.moneyPanel;
                        DismissCoinsPopupRunnable onHidden = new DismissCoinsPopupRunnable(popup);
                        Interpolation linear = Interpolation.linear;
                        ScaleToAction grow = Actions.scaleTo(1.05f, 1.05f, 0.15f, linear);
                        Interpolation fade = Interpolation.fade;
                        // After a 0.25 s delay the bar grows to 1.05 in 0.15 s, then rises 70 and
                        // shrinks to 0.4 over 0.6 s. A 0.6 s fade-out starts when the delay ends
                        // and reaches zero at 0.85 s. The run action finishes on its first step,
                        // so onHidden fires as the rise begins, at 0.4 s, not when it ends.
                        boosterBar.addAction(Actions.delay(0.25f,
                                Actions.parallel(Actions.sequence(grow,
                                Actions.parallel(Actions.moveBy(0.0f, 70.0f, 0.6f, fade),
                                Actions.scaleTo(0.4f, 0.4f, 0.6f, fade), Actions.run(onHidden))),
                                Actions.fadeOut(0.6f, linear))));
                    }
                }

                // Sounds play whether or not a listener is set; each sfx event maps to one fixed
                // sound id, and other event names do nothing here.
                switch (eventName) {
                    case "sfx_bag_items_in":
                        SoundBank.play(115);
                        break;
                    case "sfx_bag_item_receive":
                        SoundBank.play(114);
                        break;
                    case "sfx_bag_item_pop":
                        SoundBank.play(113);
                        break;
                    case "sfx_bag_items_out":
                        SoundBank.play(116);
                        break;
                }
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Batch p = GameApp.instance.polygonBatch;
        p.setProjectionMatrix(batch.getProjectionMatrix());

        // Children are drawn under this group's full transform, applied to the polygon batch
        // before it begins.
        Matrix4 t = computeTransform();
        applyTransform(p, t);
        // The stage batch is ended so its pending sprites flush before the polygon batch draws,
        // and it is begun again at the end so the parent can keep drawing.
        batch.end();

        p.begin();
        drawChildren(p, parentAlpha);
        resetTransform(p);

        p.end();
        batch.begin();
    }

    public void setAttachment(int i, String id){
        // The index is zero-padded to two digits; e.g. 3 gives "03_item_receive_attachment".
        String slotName = String.format("%02d_item_receive_attachment", i);
        Slot slot = header.skeleton.findSlot(slotName);
        String skin;
        switch (id) {

            case "ARROW_ID":
                skin = "arrow";
                break;
            case "ROCKET_ID":
                skin = "rocket";
                break;
            case "HYPER_ID":
                skin = "diamond";
                break;
            case "DYNAMITE_ID":
                skin = "dynamite";
                break;
            case "SHUFFLE_ID":
                skin = "shuffle";
                break;
            case "HAMMER_ID":
                skin = "hammer";
                break;
            // Any other id, LIGHTENING_ID included, shows the lightening skin.
            default:
                skin = "lightening";
        }

        // Spine's findSlot returns null for a slot name the skeleton lacks, and this call then
        // throws.
        slot.setAttachment(header.skeleton.getAttachment(slotName, skin));
    }

    public void playClaimAnimation(int boosterIdx) {
        // Indices outside 1 to 10 play nothing. For 4, the header plays "04_win_item_claim_front"
        // and the bag plays the shared "02-10_win_item_claim_back", both once on track 0.
        if (boosterIdx > 0 && boosterIdx <= 10) {
            header.state.setAnimation(0, String.format("%02d_win_item_claim_front", boosterIdx), false);
            if (boosterIdx == 1) {
                // Only index 1 has its own back animation; this name holds no format field, so it
                // is the same on every call.
                String animName = String.format("01_win_item_claim_back", boosterIdx);
                bagSlot.state.setAnimation(0, animName, false);
            } else {
                String animName = String.format("02-10_win_item_claim_back", boosterIdx);
                bagSlot.state.setAnimation(0, animName, false);
            }
        }
    }

    /**
     * Pairs one Skeleton and one AnimationState with the actor that renders them; each holder gets
     * its own instances, built from the shared skeleton data and player.
     */
    public class SkeletonHolder {
        public Skeleton skeleton;
        public AnimationState state;
        public SkeletonActor effect;

        public SkeletonHolder(BagReceiveItemPopup data) {
            skeleton = new Skeleton(data.skeletonData);
            state = new AnimationState(data.player);
            // Starts frozen: at time scale zero the state does not advance until the scale is
            // raised.
            state.setTimeScale(0.0f);

            effect = new SkeletonActor();
            effect.setRenderer(GameApp.instance.dataStore);
            effect.setSkeleton(skeleton);
            effect.setAnimationState(state);
        }
    }

    /**
     * Declares nothing; the header's event handler casts the listener to CoinsPopup to reach its
     * lists and booster bar.
     */
    public interface BagListener {
    }
}

/*
 * Runs once a bonus slot is picked and turns the dialog into its claim state. It animates the
 * chosen slot and swaps the title for a second message. It then builds a claim button and a
 * doubled-reward ad button below the dialog group and starts a looping finger hint on the claim
 * button. The claim button applies the reward and then DismissPopupTask; the ad button is added
 * now if ads can play, or later through AddGroupCallback. The other slots are then revealed one
 * after another.
 */
package app.dailybonus;

import app.assets.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import app.game.AdManager;
import app.game.runnables.AppUtils;
import app.spine.actor.ShaderLabel;
import app.skeleton.GameRegistry;
import game.board.hud.TextureRegionActor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class ClaimAnimationTask implements Runnable {
    public final DailyBonusDialog.SlotClickListener holder;
    public final int slotIndex;

    public ClaimAnimationTask(DailyBonusDialog.SlotClickListener holder, int i) {
        this.holder = holder;
        this.slotIndex = i;
    }

    @Override
    public final void run() {
        DailyBonusDialog.SlotClickListener holder = this.holder;
        int i = this.slotIndex;
        // Timeline for the chosen slot: a 0.3 s scale-up to 1.2 starts now, the sound plays at 0.4
        // s and the particle burst at 0.7 s.
        holder.dialog.cardSlots[i].addAction(Actions.delay(0.4f, Actions.run(PlaySoundRunnable.INSTANCE)));
        BonusSlot slot = this.holder.dialog.cardSlots[i];
        TextureRegionActor targetActor = slot.icon;
        // The icon is made opaque first. The reset and glow effects are posted, so they run on the
        // render thread before the next frame, in that order.
        targetActor.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        CardResetTask cardResetTask = new CardResetTask(slot);
        Gdx.app.postRunnable(cardResetTask);
        MainGlowRotationEffect mainGlowRotationEffect = new MainGlowRotationEffect(slot);
        Gdx.app.postRunnable(mainGlowRotationEffect);
        slot.addAction(Actions.delay(0.7f, Actions.run(new ParticleBurstEffect(slot))));
        this.holder.dialog.cardSlots[i].addAction(Actions.scaleTo(1.2f, 1.2f, 0.3f));
        DailyBonusDialog dailyBonusDialog = this.holder.dialog;
        // The label is added to dialogGroup, so half that group's size centres it there. It starts
        // transparent and fades in over 0.3 s only after the title's 0.3 s fade-out, which then
        // removes the title.
        ShaderLabel gradientLabel = GameApp.createLocalizedText("daily_bonus_second", GameConstants.colorWhite);
        Group group = dailyBonusDialog.dialogGroup;
        float f = 2.0f;
        float width = group.getWidth() / f;
        float f2 = width;
        float height = dailyBonusDialog.dialogGroup.getHeight() / f;
        gradientLabel.setPosition(f2, height, 1);
        gradientLabel.setAlignment(1);
        gradientLabel.pack();
        gradientLabel.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        dailyBonusDialog.dialogGroup.addActor(gradientLabel);
        Action sequence = Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor());
        dailyBonusDialog.titleLabel.addAction(sequence);
        gradientLabel.addAction(Actions.delay(0.3f, Actions.fadeIn(0.3f)));
        // One dismiss task instance is handed to both button click handlers.
        DismissPopupTask dismissPopupTask = new DismissPopupTask(dailyBonusDialog);
        TextureRegionActor textureRegionActor = new TextureRegionActor(Assets.atlas.findRegion("action_button"));
        TextureRegionActor textureRegionActor2 = textureRegionActor;
        Group group2 = new Group();
        Group group3 = group2;
        float width2 = textureRegionActor2.getWidth();
        float height2 = textureRegionActor2.getHeight();
        group3.setSize(width2, height2);
        group3.addActor(textureRegionActor2);
        Group group4 = group3;
        // The claim button is centred across the dialog. Vertically it sits halfway between the
        // dialog bottom and dialogGroup's y minus the base width, then is lifted by the base
        // width. With y 400 and base width 100: (400 - 100) / 2 = 150, then 250.
        float width3 = (float) 2;
        float x = dailyBonusDialog.getWidth() / width3;
        float x2 = x;
        float baseWidth = dailyBonusDialog.dialogGroup.getY() - GameRegistry.getBaseWidth();
        float x3 = baseWidth / width3;
        float y = x3;
        group4.setPosition(x2, y, 1);
        group4.moveBy(0.0f, GameRegistry.getBaseWidth());
        ShaderLabel gradientLabel2 = GameApp.createLocalizedText("daily_bonus_claim", GameConstants.colorCream);
        Actor actor = gradientLabel2;
        // Alpha is set to zero so the later fadeIn starts from transparent.
        group4.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        float width4 = group4.getWidth();
        float height3 = group4.getHeight();
        float f3 = 2;
        float height4 = height3 / f3;
        actor.setPosition(width4 / f3, height4, 1);
        group4.addActor(actor);
        TextureRegionActor textureRegionActor3 = new TextureRegionActor(Assets.atlas.findRegion("ad_action_button"));
        TextureRegionActor textureRegionActor4 = textureRegionActor3;
        Group group5 = new Group();
        Group group6 = group5;
        float width5 = textureRegionActor4.getWidth();
        float height5 = textureRegionActor4.getHeight();
        group6.setSize(width5, height5);
        group6.addActor(textureRegionActor4);
        Group group7 = group6;
        float f4 = 2;
        float x4 = dailyBonusDialog.getWidth() / f4;
        float x5 = x4;
        float baseWidth2 = dailyBonusDialog.dialogGroup.getY() - GameRegistry.getBaseWidth();
        float x6 = baseWidth2 / f4;
        float y2 = x6;
        // Same vertical placement as the claim button, 145 to the right of the dialog centre.
        group7.setPosition(x5 + 145.0f, y2, 1);
        group7.moveBy(0.0f, GameRegistry.getBaseWidth());
        TextureRegionActor textureRegionActor5 = new TextureRegionActor(Assets.atlas.findRegion("watch_ads_tag"));
        TextureRegionActor textureRegionActor6 = textureRegionActor5;
        float width6 = group7.getWidth();
        float width7 = textureRegionActor6.getWidth();
        float f5 = 7.0f;
        // The tag sits at the button's top-right corner, pushed 7 outward on each axis. A 200-wide
        // button and a 60-wide tag give x = 200 - 60 + 7 = 147.
        float f6 = (width6 - width7) + f5;
        float f7 = f6;
        float height6 = group7.getHeight();
        float height7 = textureRegionActor6.getHeight();
        float height8 = (height6 - height7) + f5;
        textureRegionActor6.setPosition(f7, height8);
        group7.addActor(textureRegionActor6);
        ShaderLabel gradientLabel3 = GameApp.createLocalizedText("daily_bonus_claim_x2", GameConstants.colorCream);
        Actor actor2 = gradientLabel3;
        group7.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        float width8 = group7.getWidth();
        float height9 = group7.getHeight();
        float f8 = 2;
        float height10 = height9 / f8;
        actor2.setPosition(width8 / f8, height10, 1);
        group7.addActor(actor2);
        AppUtils.addClickListener(group4, new ClaimThenRunTask(dailyBonusDialog, dismissPopupTask));
        AppUtils.addClickListener(group7, new ShowBonusRunnable(dailyBonusDialog, dismissPopupTask, group7));
        group4.addAction(Actions.fadeIn(0.3f));
        group7.addAction(Actions.fadeIn(0.3f));
        dailyBonusDialog.addActor(group4);
        // The doubled-reward button is shown only once an ad can be played
        if (AdManager.canShowAds()) {
            dailyBonusDialog.addActor(group7);
        } else {
            // The button stays off stage until the callback adds it. DismissPopupTask clears this
            // field if the dialog closes first.
            AdManager.pendingReadyListener = new AddGroupCallback(dailyBonusDialog, group7);
        }
        // The hint is stopped, hidden and shrunk to 0.5, then placed 27 left of the claim button
        // centre and below it by its own height minus 22.
        dailyBonusDialog.fingerHint.clearActions();
        dailyBonusDialog.fingerHint.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        dailyBonusDialog.fingerHint.setScale(0.5f);
        float x7 = group4.getX(1);
        float f9 = x7;
        float f10 = f9 - ((float) 27);
        float y3 = group4.getY(1) - dailyBonusDialog.fingerHint.getHeight();
        dailyBonusDialog.fingerHint.setPosition(f10, y3 + 22.0f);
        dailyBonusDialog.addActor(dailyBonusDialog.fingerHint);
        // Starts after 2 s on a first visit and 5 s otherwise. Each cycle lasts 0.1 + 0.2 + 0.3 +
        // 0.3 + 0.2 + 0.1 + 3 = 4.2 s and repeats until its actions are cleared.
        dailyBonusDialog.fingerHint.addAction(Actions.delay(dailyBonusDialog.firstTime ? 2.0f : 5.0f, Actions.forever(Actions.sequence(Actions.fadeIn(0.1f), Actions.delay(0.2f), Actions.scaleTo(0.4f, 0.4f, 0.3f), Actions.scaleTo(0.5f, 0.5f, 0.3f), Actions.delay(0.2f), Actions.fadeOut(0.1f), Actions.delay(3.0f)))));
        float f11 = 0.0f;
        // Every slot except the chosen one, matched by identity, flashes in array order, staggered
        // 0.05 s apart from 1 s: 1.0, 1.05, 1.1 and so on.
        for (BonusSlot bonusSlot : this.holder.dialog.cardSlots) {
            if (bonusSlot != this.holder.dialog.cardSlots[this.slotIndex]) {
                SlotFlashTask slotFlashTask = new SlotFlashTask(bonusSlot);
                bonusSlot.addAction(Actions.delay(f11 + 1.0f, Actions.run(slotFlashTask)));
                f11 += 0.05f;
            }
        }
    }
}

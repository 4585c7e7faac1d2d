/*
 * Builds the daily-bonus screen: a dim backdrop, a title, a hint panel, a finger hint and a 3x3
 * grid of face-down cards made from BonusItems.items after shuffling. The cards fly in one after
 * another. act then starts a spring wobble on one card each second, following a separately
 * shuffled order, until a card is clicked. The first click sets bonusClaimed and saves the
 * first-time flag. It lifts that card into an overlay above a half-dimmed layer and runs
 * ClaimAnimationTask 0.2 s later. BonusSlot.claimed serves as the wobble's busy flag.
 */
package app.dailybonus;

import app.assets.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import app.effects2.DisposableGroup;
import app.game.ScreenScale;
import app.game.board.TutorialScreen;
import app.skeleton.GameRegistry;
import app.spine.actor.JitterAction;
import app.spine.actor.OptimizedGroup;
import app.spine.actor.SpringRotateAction;
import game.board.hud.ScaledImageGroup;
import game.board.hud.TextureRegionActor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.Iterator;

public class DailyBonusDialog extends DisposableGroup {
    /**
     * Nine slots indexed row * 3 + column, filled from Pools in the constructor.
     */
    public BonusSlot[] cardSlots = new BonusSlot[9];
    /**
     * True until the saved flag is set; it shortens the finger-hint delay from 5 s to 2 s.
     */
    public boolean firstTime;
    public ScaledImageGroup fingerHint;
    /**
     * act lowers it by the frame delta each frame; the first wobble waits 1.5 s and later ones
     * wait 1 s.
     */
    public float shuffleTimer = 1.5f;
    public Label titleLabel;
    /**
     * Stays null until the first click.
     */
    public BonusSlot selectedCard = null;
    public Group dialogGroup = null;
    public Group overlayGroup = null;
    public Interpolation.SwingOut swingInterpolation = new Interpolation.SwingOut(0.8f);
    /**
     * Holds the id returned by transitionGuard.allocateId() in the constructor.
     */
    public int maxBonusCount = 0;
    /**
     * Once set by the first click, it blocks further clicks and stops new wobbles.
     */
    public boolean bonusClaimed = false;
    /**
     * Runs over a shuffled copy of cardSlots and starts over when it runs out.
     */
    public Iterator<BonusSlot> shuffleIterator = null;
    /**
     * Holds the value returned by takeHintCount().
     */
    public int screenWidth = 0;

    /**
     * Click listener of one card slot; ClaimAnimationTask reaches the dialog through it.
     */
    public static class SlotClickListener extends ClickListener {
        public final DailyBonusDialog dialog;

        public SlotClickListener(DailyBonusDialog dialog) {
            this.dialog = dialog;
        }
    }

    public DailyBonusDialog() {
        setTransform(false);
        // The dialog is 480x800 plus 2 * scale on each axis, and it is shifted by -scale so it
        // covers the margins on both sides.
        setSize(480.0f + (ScreenScale.getScaleX() * 2.0f), 800.0f + (ScreenScale.getScaleY() * 2.0f));
        setPosition(-ScreenScale.getScaleX(), -ScreenScale.getScaleY());
        // Hides the banner while the dialog is open; DismissPopupTask hands the id back.
        this.screenWidth = GameApp.getSettings().takeHintCount();
        this.maxBonusCount = TutorialScreen.instance.transitionGuard.allocateId();
        Image image = new Image(GameApp.getRegion("common", "white-quad"));
        // The backdrop is three design sizes wide and tall and offset by one, so it covers well
        // past the screen; it is black at 0.8 alpha.
        image.setSize(GameConstants.designWidth * 3.0f, GameConstants.designHeight * 3.0f);
        image.setPosition(-GameConstants.designWidth, -GameConstants.designHeight);
        image.setColor(0.0f, 0.0f, 0.0f, 0.8f);
        addActor(image);
        final TextureRegionActor textureRegionActor = new TextureRegionActor(Assets.atlas, GameApp.getHint("daily_bonus_title_reg"));
        // Centres the title horizontally, 10 units below the top minus the base height.
        textureRegionActor.setPosition((getWidth() / 2.0f) - (textureRegionActor.getWidth() / 2.0f), ((getHeight() - GameRegistry.getBaseHeight()) - textureRegionActor.getHeight()) - 10.0f);
        TextureRegionActor textureRegionActor2 = new TextureRegionActor(Assets.atlas.findRegion("tutorial_bg"));
        Group group = new Group();
        group.setTransform(false);
        // A disabled panel does not take clicks meant for the cards behind it.
        group.setTouchable(Touchable.disabled);
        group.addActor(textureRegionActor2);
        group.setSize(textureRegionActor2.getWidth(), textureRegionActor2.getHeight());
        this.dialogGroup = group;
        this.titleLabel = GameApp.createLocalizedText("daily_bonus_first", GameConstants.colorWhite);
        this.titleLabel.setAlignment(1);
        this.dialogGroup.addActor(this.titleLabel);
        this.titleLabel.setPosition(this.dialogGroup.getWidth() / 2.0f, this.dialogGroup.getHeight() / 2.0f, 1);
        // Centres the panel across the dialog width.
        this.dialogGroup.setPosition(((480.0f + (ScreenScale.getScaleX() * 2.0f)) / 2.0f) - (this.dialogGroup.getWidth() / 2.0f), GameRegistry.getBaseWidth() + 105.0f);
        this.dialogGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        // The panel starts transparent and fades in over 0.3 s after a 1.5 s delay.
        this.dialogGroup.addAction(Actions.delay(1.5f, Actions.fadeIn(0.3f)));
        this.overlayGroup = new Group();
        this.overlayGroup.setTransform(false);
        final Image image2 = new Image(GameApp.getRegion("common", "white-quad"));
        image2.setSize(GameConstants.designWidth * 3.0f, GameConstants.designHeight * 3.0f);
        image2.setPosition(-GameConstants.designWidth, -GameConstants.designHeight);
        // This layer starts fully transparent; a click fades it to 0.5 behind the lifted card.
        image2.setColor(0.0f, 0.0f, 0.0f, 0.0f);
        this.overlayGroup.addActor(image2);
        // XOR with true negates the flag, so an absent or false preference gives true.
        this.firstTime = GameApp.getSettings().prefs.getBoolean("flag.daily.first.time") ^ true;
        this.fingerHint = new ScaledImageGroup(GameApp.getRegion("tutorial", "finger_click"), 0.67f);
        Actor actor = this.fingerHint;
        actor.setOrigin(27.0f, actor.getHeight() - 33.0f);
        this.fingerHint.setScale(1.0f);
        this.fingerHint.setTouchable(Touchable.disabled);
        this.fingerHint.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        // Each loop runs MoveMarkerTask and then a 3.2 s cycle: 0.1 fade in, 0.2 wait, 0.3 press
        // to 0.8, 0.3 release, 0.2 wait, 0.1 fade out and a 2.0 pause.
        this.fingerHint.addAction(Actions.delay(this.firstTime ? 2.0f : 5.0f, Actions.forever(Actions.sequence(Actions.run(new MoveMarkerTask(this)), Actions.fadeIn(0.1f), Actions.delay(0.2f), Actions.scaleTo(0.8f, 0.8f, 0.3f), Actions.scaleTo(1.0f, 1.0f, 0.3f), Actions.delay(0.2f), Actions.fadeOut(0.1f), Actions.delay(2.0f)))));
        BonusItems.loadItems();
        Array<CardView> array = BonusItems.items;
        // Shuffling in place sends the items to random cells; get(i3) reads indices 0 to 8, so at
        // least nine items are needed.
        array.shuffle();
        OptimizedGroup optimizedGroup = new OptimizedGroup();
        addActor(optimizedGroup);
        // Row step of the 3x3 card grid, spread over the space between title and hint panel.
        float order = -((((textureRegionActor.getY() - this.dialogGroup.getTop()) - 378.0f) / 4.0f) + 126.0f);
        // Row r sits at titleY + order * (r + 1). For example, a gap of 678 gives order = -((300 /
        // 4) + 126) = -201, so the rows are 201, 402 and 603 below the title.
        float y = textureRegionActor.getY() + order;
        for (int i = 0; i < 3; i++) {
            for (int i2 = 0; i2 < 3; i2++) {
                // The index is final so the click listener can capture it.
                final int i3 = (i * 3) + i2;
                this.cardSlots[i3] = (BonusSlot) Pools.obtain(BonusSlot.class);
                BonusSlot bonusSlot = this.cardSlots[i3];
                CardView cardView = array.get(i3);
                // A pooled slot can come back still holding children and actions, so it is cleared
                // before reuse.
                bonusSlot.clear();
                bonusSlot.item = cardView;
                // On first use the card-back actor is built and the slot is sized to it; a reused
                // slot keeps its actor and only gets the card-back drawable again.
                if (bonusSlot.icon == null) {
                    bonusSlot.icon = new TextureRegionActor(Assets.atlas, "cardBack");
                    bonusSlot.setSize(bonusSlot.icon.getWidth(), bonusSlot.icon.getHeight());
                    bonusSlot.setOrigin(1);
                    bonusSlot.timer.setPosition(bonusSlot.getWidth() / 2.0f, bonusSlot.getHeight() / 2.0f);
                } else {
                    bonusSlot.icon.image.setDrawable(GameApp.createDrawable(Assets.atlas, "cardBack"));
                }
                // The slot shares its CardView's skeleton and state; setEmptyAnimations clears
                // every track left from an earlier use.
                bonusSlot.badge = cardView.skeleton;
                bonusSlot.burst = cardView.skeletonController;
                bonusSlot.burst.setEmptyAnimations(0.0f);
                bonusSlot.timer.setRenderer(GameApp.instance.dataStore);
                bonusSlot.timer.setSkeleton(bonusSlot.badge);
                bonusSlot.timer.setAnimationState(bonusSlot.burst);
                // Resets alpha and scale, which a previous claim may have changed on a pooled
                // slot.
                bonusSlot.icon.clearActions();
                bonusSlot.icon.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                bonusSlot.setScale(1.0f);
                // The timer is added before the icon, so the card back draws on top of the
                // skeleton.
                bonusSlot.addActor(bonusSlot.timer);
                bonusSlot.addActor(bonusSlot.icon);
                // Starts each card centred, one card height below the bottom edge.
                this.cardSlots[i3].setPosition(getWidth() / 2.0f, -ScreenScale.getScaleY() - this.cardSlots[i3].getHeight(), 1);
                // The pooled action's fields are set explicitly so no old values remain.
                JitterAction jitterAction = (JitterAction) Actions.action(JitterAction.class);
                jitterAction.started = false;
                jitterAction.strength = 0.05f;
                jitterAction.rangeX = 1.5f;
                jitterAction.rangeY = 1.5f;
                // Card k starts after 0.5 + 0.1k s, so card 8 starts at 1.3 s. It moves in 0.6 s
                // with an overshoot to x = scale + 55.5 + 141.5 * column and then jitters.
                this.cardSlots[i3].addAction(Actions.sequence(Actions.delay((i3 * 0.1f) + 0.5f, Actions.moveTo((i2 * 141.5f) + (ScreenScale.getScaleX() + 55.5f), (i * order) + y, 0.6f, this.swingInterpolation)), jitterAction));
                this.cardSlots[i3].addListener(new SlotClickListener(this) {
                    @Override
                    public void clicked(InputEvent inputEvent, float f, float f2) {
                        if (DailyBonusDialog.this.bonusClaimed) {
                            return;
                        }
                        DailyBonusDialog.this.fingerHint.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
                        // Saving the flag makes the next opening use the 5 s hint delay.
                        GameApp.getSettings().prefs.putBoolean("flag.daily.first.time", true).flush();
                        DailyBonusDialog.this.bonusClaimed = true;
                        DailyBonusDialog.this.selectedCard = DailyBonusDialog.this.cardSlots[i3];
                        // The overlay is inserted just below the title, so it covers the grid and
                        // backdrop while the title, panel and finger stay above it.
                        DailyBonusDialog.this.addActorBefore(textureRegionActor, DailyBonusDialog.this.overlayGroup);
                        image2.addAction(Actions.alpha(0.5f, 0.2f));
                        // Adding the card to the overlay takes it out of the grid group, so it
                        // draws above the dimmed layer.
                        DailyBonusDialog.this.overlayGroup.addActor(DailyBonusDialog.this.cardSlots[i3]);
                        DailyBonusDialog.this.cardSlots[i3].addAction(Actions.delay(0.2f, Actions.run(new ClaimAnimationTask(this, i3))));
                    }
                });
                optimizedGroup.addActor(this.cardSlots[i3]);
            }
        }
        // A separate shuffled copy makes the wobble order differ from the grid order.
        Array array2 = new Array(this.cardSlots);
        array2.shuffle();
        this.shuffleIterator = array2.iterator();
        // These are added after the grid so they draw over the cards.
        addActor(textureRegionActor);
        addActor(this.dialogGroup);
        addActor(this.fingerHint);
        TutorialScreen.instance.hideCurrentSlide();
    }

    @Override
    public void act(float f) {
        super.act(f);
        // Only one wobble can start per expiry, and none start after a claim.
        if (this.shuffleTimer <= 0.0f && !this.bonusClaimed) {
            // Setting the timer to 1 rather than adding 1 drops any overshoot, so the spacing is
            // about one second.
            this.shuffleTimer = 1.0f;
            if (!this.shuffleIterator.hasNext()) {
                ((Array.ArrayIterator) this.shuffleIterator).reset();
            }
            BonusSlot next = this.shuffleIterator.next();
            // A card still wobbling is skipped for this tick; no other card is chosen in its
            // place.
            if (!next.claimed) {
                next.claimed = true;
                // A direction of +2 or -2, each with even odds.
                float random = ((MathUtils.random(1) == 1) ? 1 : -1) * 2.0f;
                SpringRotateAction springRotateAction = (SpringRotateAction) Actions.action(SpringRotateAction.class);
                springRotateAction.maxTime = 1.5f;
                springRotateAction.velocity = random;
                springRotateAction.elapsed = 0.0f;
                // The busy flag is cleared only after the spring ends.
                next.addAction(Actions.sequence(springRotateAction, Actions.run(new ClearBusyFlagAction(next))));
            }
        }
        this.shuffleTimer -= f;
    }
}

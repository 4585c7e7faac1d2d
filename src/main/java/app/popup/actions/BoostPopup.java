/*
 * Builds the pre-level popup: a star panel lit up to the level's earned stars, a title, a booster
 * row, a play button and a close action on the exit button. The constructor sets the title from
 * the level number before calling build on the content group, so the play button's click label can
 * include it. show2 resets the booster row each time the popup is shown, and activate forwards to
 * that same row. hide runs the shared popup dismissal, then runs its queued actions in order and
 * removes the actor.
 */
package app.popup.actions;

import app.core.GameApp;
import app.skeleton.GameRegistry;
import game.board.hud.AtlasImageActor;
import app.ui.popup.PopupBase;
import app.ui.popup.PopupManager;
import app.shop.items.BoostRow;
import app.shop.items.TierPanel;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.assets.Assets;
import app.game.TimerQueue;
import app.spine.actor.GroupedLabel;
import app.game.runnables.AppUtils;
import app.util.TextUtils2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/**
 * Popup shown before a level starts, with the level's stars and the booster selection.
 */
public class BoostPopup extends ActionPopup {
    public BoostRow levelPanel;

    public BoostPopup() {
        // Passes the integer 550 to the base popup; the division is evaluated at compile time.
        super(1100 / 2);
        // The title must be set before build, because build puts it into the play button's click
        // label.
        this.title = GameApp.formatText("start_popup_start_level", GameApp.getSettings().levelNumber);
        build(content);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The "PopupAbs" label group is rendered after super.draw, so it is drawn over the popup's
        // own actors.
        GroupedLabel.renderGroups(batch, "PopupAbs");
    }

    @Override
    public void build(Group root) {
        layoutFrame();
        addHeaderBar(130f);

        // titleY is 125, so the bar is placed at y 200.
        float titleY = 400 - 275;
        addBarAt(125f, titleY + 75);
        TierPanel purpleTierPanel = new TierPanel(Assets.game);
        purpleTierPanel.setPosition(root.getWidth() / 2f, root.getHeight() - 170);
        root.addActor(purpleTierPanel);
        // Tiers 1 to 3 are each added, and a tier is active when it does not exceed the stars
        // already earned. For example, 2 stars give active, active, inactive.
        for (int tier = 1; tier <= 3; tier++) {
            boolean active = tier <= GameApp.getSettings().getCurrentLevelStars();
            purpleTierPanel.addFullStar(active, tier);
        }
        Actor titleLabel = GameRegistry.createStyledPackageText("boost_select_title", Color.valueOf("7D54A2"), "POPUP_DRAW");
        titleLabel.setX(root.getWidth() / 2f - titleLabel.getWidth() / 2f);
        titleLabel.setY(root.getHeight() - 275);
        root.addActor(titleLabel);

        // Unless all three boosters are present, reset each of them and set its count to 3
        boolean hasCoinBoosters = Assets.isUnlocked("DYNAMITE_ID") && Assets.isUnlocked("LIGHTENING_ID") && Assets.isUnlocked("HYPER_ID");
        // The extra check requires a cumulative level count of zero or more, so a negative count
        // skips the top-up even when boosters are missing.
        if (GameApp.getSettings().getCumulativeLevel() >= 0 && !hasCoinBoosters) {
            Assets.unlock("DYNAMITE_ID");
            Assets.unlock("LIGHTENING_ID");
            Assets.unlock("HYPER_ID");
            Assets.putInt("DYNAMITE_ID", 3);
            Assets.putInt("LIGHTENING_ID", 3);
            Assets.putInt("HYPER_ID", 3);
        }
        levelPanel = new BoostRow();
        // The row's y sits 400 below the value divideByOne returns for the content height.
        levelPanel.setPosition(47, AppUtils.divideByOne(root.getHeight()) - 400);
        root.addActor(levelPanel);
        NinePatch actionBg = Assets.game.createPatch("action_button");
        Actor playIcon = new AtlasImageActor(Assets.game, "play_sign");

        // The button background is 200 wider than the play icon and as tall as it.
        NinePatchActor buttonShape = new NinePatchActor(actionBg, playIcon.getWidth() + 200, playIcon.getHeight());
        // The icon is centred on the background, nudged 2 right and 3 down.
        playIcon.setPosition(buttonShape.getWidth() / 2f + 2, buttonShape.getHeight() / 2f - 3, Align.center);
        Group playGroup = new Group();
        playGroup.addActor(buttonShape);
        playGroup.addActor(playIcon);
        // The group takes the background's size so the centre-aligned setX and setY below, and its
        // click area, cover the whole button.
        playGroup.setSize(buttonShape.getWidth(), buttonShape.getHeight());
        playGroup.setY(65f, Align.center);
        playGroup.setX(root.getWidth() / 2f, Align.center);
        root.addActor(playGroup);
        AppUtils.addClickListener(exitButton, new CloseOrNextAction(this));
        // The click label reads popup(<title>), using the level title set in the constructor.
        AppUtils.addClickListenerWithLabel(playGroup, TextUtils2.concat(new StringBuilder().append("popup("), title, ")"), new StartLevelAction(this));
    }

    @Override
    public boolean hide() {
        // Touch is cut first so the popup takes no more taps while it closes.
        setTouchable(Touchable.disabled);
        this.dismissing = true;
        this.shown = false;
        if (this.soundId != 0) {
            TimerQueue.cancel(this.soundId);
        }
        // With at most one popup in the manager, content and backdrop become transparent at once.
        // Otherwise the top popup's backdrop fades over 0.1 s to the baseScale of the popup at
        // index 1, and this popup's own backdrop is faded out.
        if (PopupManager.getInstance().size() <= 1) {
            this.content.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            this.backdrop.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        } else {
            PopupBase currentTop = PopupManager.getInstance().peek();
            PopupBase lowerPopup = PopupManager.getInstance().get(1);
            currentTop.backdrop.addAction(Actions.alpha(lowerPopup.baseScale, 0.1f));
            fadeOutBackdrop();
        }
        // The steps run one after another, with onHideFinished called before removeActor detaches
        // the popup.
        addAction(Actions.sequence(Actions.run(new ReenableInputAction(this)), Actions.run(new AnimateOpenAction(this)), Actions.run(() -> onHideFinished()), Actions.removeActor()));

        return true;
    }

    /**
     * Applies the boosters picked in the row to the level being started.
     */
    public void activate() {
        levelPanel.activate();
    }

    @Override
    public void show2() {

        super.show2();
        // Reset runs after the base show, so the row starts fresh on every showing and not just
        // the first.
        levelPanel.reset();
    }

    /**
     * Overridden with an empty body, so this popup does nothing when its show finishes.
     */
    @Override
    public void onShowFinished() {

    }
}

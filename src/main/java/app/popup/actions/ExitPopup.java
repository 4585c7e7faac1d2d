/*
 * Builds a popup whose title and exit button share a content box, centered at x 240 and vertically
 * between a computed header top and 800. hide sets dismissing and plays a close animation, then
 * after 0.5 s it re-enables input, runs AnimatePopupAction, calls onHideFinished and removes the
 * actor. While dismissing is set, further hide calls are refused. open schedules a rate request
 * before the normal opening.
 */
package app.popup.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import app.core.GameApp;
import app.skeleton.GameRegistry;
import app.ui.popup.PopupBase;
import app.ui.popup.PopupManager;
import app.game.ScreenScale;
import app.game.TimerQueue;
import app.game.runnables.AppUtils;
import app.spine.actor.GroupedLabel;

public class ExitPopup extends ActionPopup {

    public static class PopupStyle {
        public PopupStyle(String type, float barWidth, float barHeight, float titleGap, float exitGap, float buttonGap) {

        }
    }

    public PopupStyle style;

    public static class Defaults {
        public static PopupStyle POPUP_UPPER_STYLE = new PopupStyle(
            "popup_upper",
            200,
            0,
            -23,
            30,
            25
        );
    }
    public ExitPopup(String title, int width, int height, PopupStyle style) {
        super(GameApp.getText(title), width);
        this.style = style;
        build(content);
    }

    @Override
    public void build(Group group) {
        // The group is cleared first, so calling build again does not stack duplicate actors.
        group.clear();

        Group contentBox = createContentBox();
        contentBox.setTransform(false);
        // Touchable.disabled also covers the box's children, so among the two actors added below
        // only the exit button receives touches.
        contentBox.setTouchable(Touchable.disabled);

        exitButton = createLabelButton("exit_btn", this::onExitClicked);

        // Adjusting Button
        float rightMargin = 5;
        rightMargin = AppUtils.multiplyByOne(rightMargin);
        exitButton.setX(content.getWidth() - exitButton.getWidth() - rightMargin);

        float topMargin = 45;
        topMargin = AppUtils.multiplyByOne(topMargin);
        exitButton.setY(content.getHeight() - exitButton.getHeight() - topMargin);

        // These positions, measured from the content box, replace the two set just above. The
        // margins are 5 on the right and 45 on top.
        exitButton.setX(contentBox.getWidth() - exitButton.getWidth() - rightMargin);
        exitButton.setY(contentBox.getHeight() - exitButton.getHeight() - topMargin);

        // getX(8) is the button's left edge (Align.left). With the box at x 0 and width 400 and
        // the button's left edge at 330: leftLimit is 400-330-23=47 and rightLimit is 320. The
        // title therefore gets 273 units of width, centered at 183.5.
        float leftLimit = contentBox.getRight() - exitButton.getX(8) + -23.0F;
        float rightLimit = exitButton.getX(8) - 10.0F;
        GroupedLabel titleLabel = createTitle();
        titleLabel.setAlignment(Align.left);
        GameApp.fitLabel(titleLabel, rightLimit - leftLimit);
        titleLabel.setX((rightLimit + leftLimit) / 2, Align.center);
        titleLabel.setY(contentBox.getHeight() - titleLabel.getHeight());
        contentBox.addActor(titleLabel);
        group.addActor(contentBox);
        group.addActor(exitButton);

        // Final Positioning
        group.setSize(contentBox.getWidth(), contentBox.getHeight());
        group.setX(480 / 2.0F, Align.center);
        // The popup is centered midway between headerTop and scaleY+800. For example, an adjusted
        // width of 900 and scaleY of 100 give headerTop 800 and centerY 800+(900-800)/2=850.
        float headerTop = GameRegistry.getAdjustedWidth() - ScreenScale.getScaleY();
        float centerY = headerTop + (ScreenScale.getScaleY() + 800 - headerTop) / 2;
        group.setY(centerY, Align.center);
        group.setOrigin(Align.center);
    }

    @Override
    public boolean hide() {
        // Returns false without acting while a hide is already in progress or the popup is off the
        // stage. dismissing stays true until EnableInputAction runs.
        if (dismissing) return false;
        if (!hasParent()) return false;

        setTouchable(Touchable.disabled);
        dismissing = true;
        shown = false;

        // A pending sound timer is cancelled so it cannot fire after closing has begun.
        if (soundId != 0) TimerQueue.cancel(soundId);
        // With at most one popup managed, the content shrinks to 0.7 with swingIn while fading
        // over 0.4 s, and the backdrop fades over 0.3 s. Otherwise the peeked popup's backdrop
        // moves to the baseScale of the entry at index 1 over 0.1 s.
        if (PopupManager.getInstance().size() <= 1) {
            Action shrink = Actions.scaleTo(0.7F, 0.7F, 0.4F, Interpolation.swingIn);
            Action fade = Actions.fadeOut(0.4F);
            content.addAction(Actions.parallel(shrink, fade));
            backdrop.addAction(Actions.alpha(0.0F, 0.3F));
        } else {
            PopupBase prev = PopupManager.getInstance().peek();
            PopupBase current = PopupManager.getInstance().get(1);
            prev.backdrop.addAction(Actions.alpha(current.baseScale, 0.1F));
            fadeOutBackdrop();
        }

        // The 0.5 s delay outlasts the 0.4 s close animation, so the follow-up steps and
        // removeActor run only after it ends.
        addAction(Actions.sequence(
            Actions.delay(0.5F),
            Actions.run(new EnableInputAction(this)),
            Actions.run(new AnimatePopupAction(this)),
            Actions.run(this::onHideFinished),
            Actions.removeActor()
        ));
        return true;
    }

    @Override
    public void show2() {
        super.show2();
    }

    @Override
    public void open() {
        // The rate request is scheduled before the superclass opening runs.
        GameApp.getSettings().scheduleRateRequest();
        super.open();
    }

    public void onExitClicked() {
        // onHideStart runs before the manager dismisses this popup.
        onHideStart();
        PopupManager.getInstance().dismiss(this);
    }
}

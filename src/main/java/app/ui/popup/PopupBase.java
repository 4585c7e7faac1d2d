/*
 * Base for popups: the constructor adds a full-screen black backdrop and a content group, then
 * calls the subclass's build unless told not to. open fades the backdrop in and scales content up,
 * running onOpenStart first and onShowFinished last. hide shrinks or fades content and calls
 * onHideStart; after 0.5 s it clears the dismissing flag, returns the board input lock, calls
 * onHideFinished and removes the actor. Durations are divided by the game speed's square root.
 */
package app.ui.popup;

import app.core.GameApp;
import app.core.GameConstants;
import app.core.GameSpeed;
import app.effects2.DisposableGroup;
import app.game.TimerQueue;
import app.game.board.BoardScreen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public abstract class PopupBase extends DisposableGroup {
    /**
     * Id taken from TimerQueue.poll on open; hide cancels it when it is non-zero.
     */
    public int soundId;
    /**
     * Target alpha of the backdrop when this popup fades it in.
     */
    public float baseScale = 0.7f;
    public Image backdrop;
    public boolean shown;
    public boolean dismissing;
    /**
     * Value from BoardScreen.lockInput on open; after hiding it is passed to unlockInput only when
     * it is non-zero and a board screen is current.
     */
    public int rewardTarget;
    public Group content;
    public abstract void build(Group container);

    public PopupBase() {
        this(true);
    }

    /**
     * build runs inside this constructor, before any subclass field initializers, so a subclass's
     * build must not rely on its initialized fields.
     */
    public PopupBase(boolean isBuild) {
        this.setTransform(false);
        this.setVisible(false);

        this.backdrop = new Image(GameApp.instance.findRegion("common", "white-quad"));
        // Three design sizes wide and high, shifted back by one, so the backdrop covers the design
        // area with one screen of margin on every side.
        this.backdrop.setSize(GameConstants.designWidth * 3f, GameConstants.designHeight * 3f);
        this.backdrop.setPosition(-GameConstants.designWidth, -GameConstants.designHeight);
        this.backdrop.setColor(0f, 0f, 0f, 1f);
        this.addActor(this.backdrop);

        this.content = new Group();
        this.addActor(this.content);

        if (isBuild) {
            this.build(this.content);
        }
    }

    public void open() {
        this.setTouchable(Touchable.enabled);
        this.shown = true;
        this.soundId = TimerQueue.poll();
        this.backdrop.getColor().a = 0f;

        this.content.setScale(0.6f);
        this.setVisible(true);
        if (BoardScreen.current != null) {
            this.rewardTarget = BoardScreen.current.lockInput();
        }

        if (PopupManager.getInstance().size() == 1) {
            this.backdrop.addAction(Actions.alpha(baseScale, 0.3f / GameSpeed.getInstance().speedSqrt));
        } else {
            PopupBase popBase = PopupManager.getInstance().peek();
            popBase.backdrop.addAction(Actions.alpha(baseScale, 0.3f / GameSpeed.getInstance().speedSqrt));
        }
        // onOpenStart runs as the first step of this action, on the next act, before content
        // scales from 0.6 to 1.
        this.content.addAction(Actions.sequence(Actions.run(PopupBase.this::onOpenStart),
                Actions.scaleTo(1f, 1f, 0.35f / GameSpeed.getInstance().speedSqrt, Interpolation.swingOut),
                Actions.run(PopupBase.this::onShowFinished), Actions.run(() -> {
        })));
    }

    public void onOpenStart() {}

    public void onShowFinished() {}

    /**
     * Shows a covered popup again by scaling content from 0.6 and fading it in; PopupManager calls
     * it when the popup is first again and not shown.
     */
    public void show2() {
        this.shown = true;

        this.content.setScale(0.6f);

        this.content.addAction(Actions.parallel(
                Actions.scaleTo(1f, 1f, 0.35f / GameSpeed.getInstance().speedSqrt, Interpolation.swingOut),
                Actions.fadeIn(0.15f / GameSpeed.getInstance().speedSqrt)));
    }

    /**
     * Fades content out over 0.05 s and marks the popup not shown; the backdrop is left as it is.
     */
    public void fadeOutBackdrop() {
        this.shown = false;
        this.content.addAction(Actions.fadeOut(0.05f / GameSpeed.getInstance().speedSqrt));
    }

    public boolean hide() {
        this.setTouchable(Touchable.disabled);
        this.dismissing = true;
        this.shown = false;
        if (this.soundId != 0) {
            TimerQueue.cancel(this.soundId);
        }
        // As the last popup, content shrinks and fades and the backdrop fades out. Otherwise the
        // last-listed popup's backdrop takes the second popup's alpha and only content fades.
        if (PopupManager.getInstance().size() <= 1) {
            this.content.addAction(Actions.parallel(
                    Actions.scaleTo(0.7f, 0.7f, 0.4f / GameSpeed.getInstance().speedSqrt, Interpolation.swingIn),
                    Actions.fadeOut(0.4f / GameSpeed.getInstance().speedSqrt)));
            this.backdrop.addAction(Actions.alpha(0.0f, 0.3f / GameSpeed.getInstance().speedSqrt));
        } else {
            PopupBase top = PopupManager.getInstance().peek();
            PopupBase next = PopupManager.getInstance().get(1);
            top.backdrop.addAction(Actions.alpha(next.baseScale, 0.3f / GameSpeed.getInstance().speedSqrt));
            this.fadeOutBackdrop();
        }
        this.onHideStart();
        // The 0.5 s delay outlasts the 0.4 s exit animation, so the actor is removed only after it
        // ends.
        this.addAction(Actions.sequence(Actions.delay(0.5f / GameSpeed.getInstance().speedSqrt),
                Actions.run(new ResetPopupFlagTask(this)),
                Actions.run(new ConditionalCoinsUpdate(this)),
                Actions.run(PopupBase.this::onHideFinished),
                Actions.removeActor()));
        return true;
    }

    public void onHideStart() {
    }

    public void onHideFinished() {}

    public boolean dismiss() {
        return this.hide();
    }

    /**
     * Closes this popup through the manager; subclasses add their own steps before calling it.
     */
    public void onClose() {
        PopupManager.getInstance().dismiss(this);
    }

    /**
     * The popup's main action was confirmed; the base closes the popup.
     */
    public boolean onAction() {
        return PopupManager.getInstance().dismiss(this);
    }
}

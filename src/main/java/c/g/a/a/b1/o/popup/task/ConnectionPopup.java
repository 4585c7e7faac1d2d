/*
 * Builds a message popup from a key prefix: the prefix gives the title and text keys and picks the
 * icon. The constructor also stores a callback to run once hiding finishes. hide fades or clears
 * the backdrop, then queues four steps in order: clearing the dismissing flag, unlocking board
 * input when rewardTarget is set, running the close callback, and removing the actor.
 */
package c.g.a.a.b1.o.popup.task;

import app.core.GameApp;
import app.core.GameConstants;
import game.board.hud.AtlasImageActor;
import game.board.hud.ScaledImageGroup;
import app.ui.popup.PopupBase;
import app.ui.popup.PopupManager;
import app.popup.actions.ActionPopup;
import app.assets.Assets;
import app.game.TimerQueue;
import app.spine.actor.ShaderLabel;
import app.game.runnables.AppUtils;
import app.util.TextUtils2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/**
 * Popup with an icon and a localized text chosen by its type ("error" or another type,
 * which shows the disconnected image); runs a callback once it has been hidden.
 */
public class ConnectionPopup extends ActionPopup {
    public static final int DEFAULT_LEVEL;
    public String title2;
    public String text;
    public String type;
    public Runnable onClose;

    public ConnectionPopup(String prefix, Runnable runnable) {
        super(1000 / 2);
        // For the prefix "error" the keys become error_popup_title and error_popup_text.
        this.title2 = TextUtils2.concat(prefix, "_popup_title");
        this.text = TextUtils2.concat(prefix, "_popup_text");
        this.type = prefix;
        this.title = GameApp.formatText(this.title2);
        build(content);
        // onClose is set after build, which does not read it. It may be null, in which case
        // onHideFinished does nothing.
        this.onClose = runnable;
    }

    @Override
    public void onHideFinished() {
        if (onClose != null) {
            onClose.run();
        }
    }

    @Override
    public void build(Group root) {
        layoutFrame();
        Actor icon;
        // Only the exact type "error" uses an atlas image named by the type. Any other type gets
        // the disconnected texture at 0.67 scale with linear filtering.
        if (type.equals("error")) {
            icon = new AtlasImageActor(Assets.game, type);
        } else {
            Texture texture = GameApp.getTexture("disconnected");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            icon = new ScaledImageGroup(new TextureRegion(texture), 0.67f);
        }
        icon.setX(root.getWidth() / 2f, Align.center);
        // The icon's top edge is placed 130 below the content top, passed through multiplyByOne.
        icon.setY(root.getHeight() - AppUtils.multiplyByOne(130), Align.top);
        root.addActor(icon);

        ShaderLabel subtitle = GameApp.createLocalizedText(text, GameConstants.colorWhite);
        subtitle.setAlignment(Align.center);
        subtitle.setX(root.getWidth() / 2f, Align.center);
        // The text's top hangs 15 below the icon's bottom edge.
        subtitle.setY(icon.getY() - AppUtils.multiplyByOne(15), Align.top);
        root.addActor(subtitle);
    }

    @Override
    public boolean hide() {
        setTouchable(Touchable.disabled);
        this.dismissing = true;
        this.shown = false;
        if (this.soundId != 0) {
            TimerQueue.cancel(this.soundId);
        }
        if (PopupManager.getInstance().size() <= 1) {
            this.content.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            this.backdrop.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        } else {
            PopupBase currentTop = PopupManager.getInstance().peek();
            PopupBase lowerPopup = PopupManager.getInstance().get(1);
            currentTop.backdrop.addAction(Actions.alpha(lowerPopup.baseScale, 0.1f));
            fadeOutBackdrop();
        }
        // This matches the shared popup hide, except that ConditionalRunTask runs before
        // onHideFinished, so board input is unlocked before the close callback fires.
        addAction(Actions.sequence(Actions.run(new ClearBusyTask(this)), Actions.run(new ConditionalRunTask(this)), Actions.run(this::onHideFinished), Actions.removeActor()));
        return true;
    }

    @Override
    public void show2() {
        super.show2();
    }

    static {
        DEFAULT_LEVEL = 0;
    }
}

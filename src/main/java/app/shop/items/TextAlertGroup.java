/*
 * Shows a tutorial text alert. Each line of a localized string gets its own yellow label on a
 * nine-patch background, the lines are stacked and centered, and the group adds itself to the
 * tutorial overlay layer. It then pops in from scale 0.3, holds, drifts up by its own height while
 * fading, and finally removes itself through RemoveActorAction.
 */
package app.shop.items;

import app.spine.actor.ShaderLabel;
import app.core.AssetLoader;
import app.core.GameApp;
import app.core.GameConstants;
import app.game.board.TutorialScreen;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.assets.Assets;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class TextAlertGroup extends Group
{
    public TextAlertGroup(final String key) {
        final String text = GameApp.getText(key);
        final String[] lines = text.split("\n");
        final Group[] labels = new Group[lines.length];
        // The nine-patch keeps 44-unit left and right borders and 33 and 32 unit top and bottom
        // borders unstretched.
        final NinePatch patch = new NinePatch(Assets.game.findRegion("guide_bg"), 44, 44, 33, 32);
        float maxWidth = 0.0f;
        float y = 0.0f;
        // lines are stacked from the bottom up
        for (int i = lines.length - 1; i >= 0; --i) {
            final ShaderLabel label = GameApp.createColoredText(lines[i], GameApp.getDescription("jumping_text_alert_font"), GameConstants.colorYellow);
            label.setAlignment(1);
            // Each background is 40 units wider than its label and 1.8 times its height.
            final NinePatchActor bg = new NinePatchActor(patch, label.getWidth() + 40.0f, label.getHeight() * 1.8f, AssetLoader.getInvertedDensityScale());
            label.setX(bg.getX(1), 1);
            label.setY(bg.getY(1), 1);
            labels[i] = new Group();
            labels[i].addActor(bg);
            labels[i].addActor(label);
            labels[i].setSize(bg.getWidth(), bg.getHeight());
            labels[i].setY(y, 4);
            // Adjacent backgrounds overlap by 20 units, because the next line is placed 20 below
            // this line's top.
            y = labels[i].getTop() - 20.0f;
        }
        for (int i = lines.length - 1; i >= 0; --i) {
            if (labels[i].getWidth() > maxWidth) {
                maxWidth = labels[i].getWidth();
            }
        }
        for (int i = lines.length - 1; i >= 0; --i) {
            labels[i].setX(maxWidth / 2.0f, 1);
            this.addActor(labels[i]);
        }
        // labels[0] is the first line and sits on top, so its top gives the total height.
        this.setSize(maxWidth, labels[0].getTop());
        // Centers the alert at 240,400, offset by the overlay layer's left and bottom edges.
        this.setX(240.0f - TutorialScreen.instance.overlayLayer.getX(8), 1);
        this.setY(400.0f - TutorialScreen.instance.overlayLayer.getY(4), 1);
        this.setOrigin(1);
        TutorialScreen.instance.overlayLayer.addActor(this);
        final float height = this.getHeight();
        final Interpolation fade = Interpolation.fade;
        // The sequence lasts 0.2 s for the pop-in, 0.8 s for the hold, and 1.5 s for the rise and
        // fade before removal.
        this.addAction(Actions.sequence(Actions.scaleTo(0.3f, 0.3f, 0.0f), Actions.scaleTo(1.0f, 1.0f, 0.2f, fade), Actions.delay(0.8f), Actions.parallel(Actions.moveBy(0.0f, height, 1.5f, fade), Actions.fadeOut(1.5f, fade)), new RemoveActorAction(this)));
        this.addAction(Actions.delay(1.5f));
    }
}

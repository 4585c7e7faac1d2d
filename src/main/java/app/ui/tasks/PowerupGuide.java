/*
 * Puts one powerup slot in the spotlight: show dims the board, moves the slot into the block layer
 * above the dim overlay and shows a timed text bubble. The singleton keeps the moved slot, its old
 * parent, the overlay and the bubble so that dismiss or reset can undo each step. show must run
 * before the other two; both do nothing unless active.
 */
package app.ui.tasks;

import app.board.GameBoard;
import app.core.AssetLoader;
import app.core.GameApp;
import app.core.GameConstants;
import app.assets.Assets;
import app.game.board.BoardScreen;
import app.skeleton.GameRegistry;
import app.spine.actor.ShaderLabel;
import app.ui.boost.BoostSlot;
import c.g.a.a.b1.widgets.NinePatchActor;
import game.board.hud.BottomPanel;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;
import java.util.Map;

public class PowerupGuide {
    public BoostSlot powerupButton;
    public Group layer;
    public Actor overlay;
    public Group guideGroup;

    public boolean active;
    public String activeId;
    /**
     * Maps each powerup id to the handler that applies it; the constructor fills it once.
     */
    public Map<String, PowerupHandler> handlers = new HashMap<>();

    public static PowerupGuide instance;
    public PowerupGuide() {
        handlers.put("SHUFFLE_ID", new ShufflePowerup());
        handlers.put("HAMMER_ID", new HammerPowerup());
        handlers.put("ROCKET_ID", new RocketPowerup());
        handlers.put("ARROW_ID", new ArrowPowerup());
    }

    /**
     * Removes the bubble at once and fades the overlay over 0.1 s, and only then runs reset, so
     * the slot stays above the overlay until the fade ends.
     */
    public static void dismiss() {
        if (getInstance().active) {
            getInstance().guideGroup.remove();
            getInstance().overlay.addAction(Actions.sequence(
                    Actions.alpha(0, 0.1f),
                    Actions.run(PowerupGuide::reset)
            ));

            BoardScreen.current.tutorialLayer.fadeOut();
            BoardScreen.current.tutorialLayer.clear();
        }
    }

    public static PowerupGuide getInstance() {
        if (instance == null)
            instance = new PowerupGuide();

        return instance;
    }

    /**
     * Undoes show: returns the slot to its original parent, subtracts the parent offset that show
     * added and clears every stored reference; the active check makes a second call do nothing.
     */
    public static void reset() {
        if (getInstance().active) {
            getInstance().overlay.remove();
            getInstance().powerupButton.boost.setLabelVisible(true);
            getInstance().layer.addActor(getInstance().powerupButton);
            getInstance().powerupButton.moveBy(-getInstance().layer.getX(), -getInstance().layer.getY());
            getInstance().guideGroup.remove();
            getInstance().active = false;
            getInstance().overlay = null;
            getInstance().powerupButton = null;
            getInstance().layer = null;
            getInstance().guideGroup = null;
            getInstance().activeId = null;
        }
    }

    public static void show(String powerupId, boolean auto) {
        GameBoard board = GameBoard.getInstance();
        // Without auto, the guide appears only when input is free and the board has no moves left.
        if (auto || (BoardScreen.current.isInputFree() && board.hasNoMoves())) {
            String powerupName = null;

            switch (powerupId) {
                case "SHUFFLE_ID":
                    powerupName = "SHUFFLE";
                    break;
                case "ARROW_ID":
                    powerupName = "ARROW";
                    break;
                case "ROCKET_ID":
                    powerupName = "ROCKET";
                    break;
                case "HAMMER_ID":
                    powerupName = "HAMMER";
                    break;
            }

            // An id outside the four known ones leaves everything unchanged; for a known id the
            // later label switch always finds a value.
            if (powerupName == null)
                return;

            BoostSlot slot = ((BoostSlot) ((BottomPanel) GameRegistry.inventory.children.get("BOTTOM_PANEL"))
                    .children.get(powerupName));

            slot.boost.setLabelVisible(false);

            Group parent = slot.getParent();
            // Shifts the slot by its parent's offset so that its coordinates no longer depend on
            // the parent it is about to leave.
            slot.moveBy(parent.getX(), parent.getY());

            Actor overlay = new Image(GameApp.getRegion("common", "white-quad"));
            // At three design sizes wide and high, shifted back by one, the black overlay reaches
            // a full screen beyond each edge; it fades to 0.6 alpha over 0.15 s.
            overlay.setSize(GameConstants.designWidth * 3, GameConstants.designHeight * 3);
            overlay.setPosition(-GameConstants.designWidth, -GameConstants.designHeight);
            overlay.setColor(0, 0, 0, 0);
            overlay.addAction(Actions.alpha(0.6f, 0.15f, Interpolation.fade));

            Group guide = new Group();

            String label = null;
            switch (powerupId) {
                case "SHUFFLE_ID":
                    label = "shuffle_guide";
                    break;
                case "ARROW_ID":
                    label = "arrow_guide";
                    break;
                case "ROCKET_ID":
                    label = "rocket_guide";
                    break;
                case "HAMMER_ID":
                    label = "hammer_guide";
                    break;
            }

            ShaderLabel labelActor = GameApp.createStyledText(GameApp.getText(label), "bitmap_39");
            labelActor.setAlignment(Align.center);
            GameRegistry.fitLabelWidth(labelActor, 440);

            NinePatch patch  = new NinePatch(Assets.atlas.findRegion("boost_guide_bg"), 88, 88, 65, 65);
            NinePatchActor body = new NinePatchActor(patch, 60 + labelActor.getWidth(), 0, AssetLoader.getInvertedDensityScale());
            body.setPosition(labelActor.getWidth() / 2, labelActor.getHeight() / 2, Align.center);

            guide.addActor(body);
            guide.addActor(labelActor);
            guide.setOrigin(Align.center);
            guide.setSize(labelActor.getWidth(), labelActor.getHeight());
            // Centres the bubble on a 480-wide layout: a label 300 wide gives x = 240 - 150 = 90,
            // at the board's top.
            guide.setPosition(480 / 2 - guide.getWidth() / 2, GameBoard.getInstance().getTop() + 0);
            guide.setColor(1, 1, 1, 0);
            // The bubble fades in over 0.3 s, holds for 5 s, fades out over 0.5 s and removes
            // itself, so dismiss or reset may find it already gone.
            guide.addAction(Actions.sequence(
                    Actions.parallel(Actions.alpha(1, 0.3f, Interpolation.fade)),
                    Actions.delay(5),
                    Actions.parallel(Actions.alpha(0, 0.5f, Interpolation.fade)),
                    Actions.removeActor())
            );

            BoardScreen.current.blockLayer.addActor(overlay);
            // Because it is added after the overlay, the slot draws above the dimming.
            BoardScreen.current.blockLayer.addActor(slot);
            BoardScreen.current.gameLayer.addActor(guide);

            // The state is stored only after all the actors are placed, for dismiss and reset to
            // undo later.
            getInstance().active = true;
            getInstance().powerupButton = slot;
            getInstance().layer = parent;
            getInstance().overlay = overlay;
            getInstance().guideGroup = guide;
            getInstance().activeId = powerupId;
        }
    }
}

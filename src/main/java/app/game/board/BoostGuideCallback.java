/*
 * Runs when the victory overlay finishes, handing over the value that levelScreen.unlockInput
 * takes. From GameConstants.comboLimit upward it unlocks input and may show one timed hint over
 * the board. If BonusSkipper allows skipping, the hint is a cached skip label; otherwise, only on
 * comboLimit and comboLimit + 1, it is a fast-forward label stored in ZoomEffect.indicator. It
 * then sets phase 7, calls startTutorial(-7) and resets ComboScore. Below comboLimit it calls
 * startLevel and unlocks nothing here.
 */
package app.game.board;

import app.board.GameBoard;
import app.core.AssetLoader;
import app.core.GameApp;
import app.core.GameConstants;
import app.effect.BonusSkipper;
import app.effect.ZoomEffect;
import app.game.celebration.MessageOverlay;
import app.assets.Assets;
import app.scoring.ComboScore;
import app.skeleton.GameRegistry;
import app.spine.actor.ShaderLabel;
import c.g.a.a.b1.widgets.NinePatchActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public final class BoostGuideCallback implements MessageOverlay.ResultCallback {
    public final ArcadeLevel screen;

    public BoostGuideCallback(ArcadeLevel screen) {
        this.screen = screen;
    }

    @Override
    public final void onResult(int moveCount) {
        ArcadeLevel levelScreen = this.screen;
        float density = AssetLoader.getInvertedDensityScale();
        if (GameApp.getSettings().currentLevel >= GameConstants.comboLimit) {
            levelScreen.unlockInput(moveCount);
            if (BonusSkipper.getInstance().isSkipAllowed()) {
                BonusSkipper skipper = BonusSkipper.getInstance();
                if (skipper.isSkipAllowed()) {
                    // The skip hint group is built on the first call and then kept in
                    // skipper.skipButton, so later calls only restart its animation.
                    if (skipper.skipButton == null) {
                        Group hintGroup = new Group();
                        hintGroup.setTouchable(Touchable.disabled);
                        hintGroup.setTransform(false);
                        ShaderLabel skipLabel = GameApp.createColoredText(GameApp.getText("skip_text"), "bitmap_45", Color.WHITE);
                        GameApp.fitLabel(skipLabel, 360.0f);
                        NinePatch background = new NinePatch(Assets.atlas.findRegion("boost_guide_bg"), 88, 88, 65, 65);
                        // The background is 70 units wider and 10 taller than the label, and its
                        // offset of -35 makes it overhang the label by 35 on each side.
                        Actor skipNinePatch = new NinePatchActor(background, skipLabel.getWidth() + 70.0f, skipLabel.getHeight() + 10.0f, density);
                        skipNinePatch.setColor(1.0f, 1.0f, 1.0f, 0.95f);
                        skipNinePatch.setPosition(-35.0f, -3.0f);
                        skipLabel.setY(30.0f);
                        hintGroup.addActor(skipNinePatch);
                        hintGroup.addActor(skipLabel);
                        hintGroup.setOrigin(Align.center);
                        hintGroup.setSize(skipLabel.getWidth(), skipLabel.getHeight());
                        // Centres the group around x = 240 and puts it at the board's top edge;
                        // for example, a label 200 wide gives x = 140.
                        hintGroup.setPosition(((float) 240) - (hintGroup.getWidth() / 2.0f), GameBoard.getInstance().getTop());
                        hintGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                        // The group starts hidden and transparent; the visible action in the
                        // sequence below shows it only after the delay.
                        hintGroup.setVisible(false);
                        hintGroup.setOrigin(Align.center);
                        skipper.skipButton = hintGroup;
                    }
                    int currentLevel = GameApp.getSettings().currentLevel;
                    // Clearing old actions and resetting alpha to 0 lets a repeated call restart
                    // the fade from transparent instead of stacking a second sequence.
                    skipper.skipButton.clearActions();
                    skipper.skipButton.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                    Actor hint = skipper.skipButton;
                    Action[] actions = new Action[6];
                    // The delay grows by 0.3 s for each level past comboLimit and is clamped to 0
                    // to 2 s; 3 levels past gives 0.9 s, and 7 past gives 2.1, which clamps to 2.
                    actions[0] = Actions.delay(MathUtils.clamp((currentLevel - GameConstants.comboLimit) * 0.3f, 0.0f, 2.0f));
                    actions[1] = Actions.visible(true);
                    Interpolation interpolation = Interpolation.fade;
                    actions[2] = Actions.parallel(Actions.alpha(1.0f, 0.3f, interpolation));
                    actions[3] = Actions.delay(5.0f);
                    actions[4] = Actions.parallel(Actions.alpha(0.0f, 0.5f, interpolation));
                    // removeActor only detaches the group from the stage, and skipper.skipButton
                    // still holds it, so the next call adds the same group back to gameLayer.
                    actions[5] = Actions.removeActor();
                    hint.addAction(Actions.sequence(actions));
                    BoardScreen.current.gameLayer.addActor(skipper.skipButton);
                }
            } else {
                ZoomEffect zoom = ZoomEffect.getInstance();
                // The fast-forward hint appears only on the first two levels of the combo range.
                if (GameApp.getSettings().currentLevel == GameConstants.comboLimit || GameApp.getSettings().currentLevel == GameConstants.comboLimit + 1) {
                    Group indicatorGroup = new Group();
                    ShaderLabel zoomLabel = GameApp.createStyledText("TAP ON BOARD TO FAST FORWARD", "bitmap_45");
                    GameRegistry.fitLabelWidth(zoomLabel, 440.0f);
                    NinePatch background = new NinePatch(Assets.atlas.findRegion("boost_guide_bg"), 88, 88, 65, 65);
                    // Padding is 40 on each side of the label, which matches the -40 offset set
                    // below.
                    Actor zoomNinePatch = new NinePatchActor(background, (zoomLabel.getWidth() + 40.0f) + 40.0f, zoomLabel.getHeight() + 10.0f, density);
                    zoomNinePatch.setColor(Color.WHITE);
                    zoomNinePatch.setPosition(-40.0f, -4.0f);
                    zoomLabel.setY(0.0f);
                    indicatorGroup.addActor(zoomNinePatch);
                    indicatorGroup.addActor(zoomLabel);
                    indicatorGroup.setOrigin(Align.center);
                    indicatorGroup.setSize(zoomLabel.getWidth(), zoomLabel.getHeight());
                    indicatorGroup.setPosition(((float) 240) - (indicatorGroup.getWidth() / 2.0f), GameBoard.getInstance().getTop());
                    // The colour is a copy of white with alpha multiplied to 0, so the shared
                    // Color.WHITE constant keeps its value and the group fades in from
                    // transparent.
                    indicatorGroup.setColor(Color.WHITE.cpy().mul(1.0f, 1.0f, 1.0f, 0.0f));
                    indicatorGroup.setOrigin(Align.center);
                    Interpolation interpolation = Interpolation.fade;
                    indicatorGroup.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1.0f, 0.3f, interpolation)), Actions.delay(5.0f), Actions.parallel(Actions.alpha(0.0f, 0.5f, interpolation)), Actions.removeActor()));
                    BoardScreen.current.gameLayer.addActor(indicatorGroup);
                    zoom.indicator = indicatorGroup;
                }
            }
            levelScreen.phase = 7;
            levelScreen.startTutorial(-7);
            ComboScore.reset();
            return;
        }
        // Below comboLimit the level starts straight away, with no hint, phase change or combo
        // reset.
        levelScreen.startLevel();
    }
}

/*
 * Builds the entry screen on a 480-by-800 design: a logo, a play button beneath it, and a rate
 * button in the lower right. The screen is shown at once when a user age is stored. Otherwise it
 * appears only when the EntrancePopup's action fades it in. Afterwards, booster stocks are topped
 * up: four single boosters get 4 each when not unlocked, and three more get 3 each unless all
 * three are already unlocked. Back opens an exit popup only when no popup is showing.
 */
package app.game.board;

import app.core.GameApp;
import app.game.ScreenScale;
import app.game.runnables.AppUtils;
import app.popup.actions.EntrancePopup;
import app.popup.actions.ExitSessionPopup;
import app.skeleton.GameRegistry;
import app.stage.GameStage;
import app.ui.menu.actions.PlayButton;
import app.ui.popup.PopupManager;
import app.assets.Assets;
import game.board.hud.AtlasImageActor;
import game.board.hud.ScaledImageGroup;
import game.tasks.RetentionTracker;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Objects;

public class IntroScreen extends BaseScreen {

    @Override
    public void build() {
        final Group root;
        // Loads settings first because loadUserAge and getCumulativeLevel below read them.
        GameApp.getSettings().load();

        root = new Group();
        root.setTransform(false);

        Texture logoTexture = GameApp.getTexture("dots_factory");
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        ScaledImageGroup logoImage = new ScaledImageGroup(new TextureRegion(logoTexture), 0.67f);

        // Centres the logo on x 240, with its top 80 units below the 800-unit top.
        logoImage.setPosition(240 - logoImage.getWidth() / 2f, 800 - 80f - logoImage.getHeight());
        root.addActor(logoImage);

        Actor playBtn = new PlayButton();
        float playBtnX = 240 - playBtn.getWidth() / 2f;
        float playBtnY = logoImage.getY() - playBtn.getHeight() - 0f;

        playBtn.setPosition(playBtnX, playBtnY);
        root.addActor(playBtn);

        AtlasImageActor rateApk = new AtlasImageActor(Assets.atlas, GameApp.getHint("entrance_rate_btn"));
        AppUtils.addClickListener(rateApk, new RateAppTask(rateApk));
        float rateApkX = 480 - rateApk.getWidth() - 20;
        float bottomOffset = GameRegistry.getBaseWidth() - ScreenScale.getScaleY();
        float tmpSpecialMargins = GameRegistry.getScaledWidth();
        // The rate button sits 20 units in from the right edge and 20 above the bottom offset plus
        // the scaled width.
        float rateApkY = tmpSpecialMargins + bottomOffset + 20;

        rateApk.setPosition(rateApkX, rateApkY);

        root.addActor(rateApk);


        RetentionTracker.trackRetention();
        // Popups must be attached to the stage root before the entrance popup is pushed.
        PopupManager.attach(((GameStage) shared).getRoot());
        // An age of -1 means none is stored, so the screen waits for the entrance popup.
        if (GameApp.getSettings().loadUserAge() != -1) {
            shared.addActor(root);
        } else {
            
            
            PopupManager.getInstance().push(new EntrancePopup() {
                @Override
                public boolean onAction() {
                    // Starts transparent and fades in over 0.1 seconds once the popup action
                    // fires.
                    root.setColor(1, 1, 1, 0);
                    root.addAction(Actions.fadeIn(0.1f));
                    shared.addActor(root);
                    GameApp.showInterstitial("after.agreement");
                    Objects.requireNonNull(GameApp.getSettings());
                    super.onAction();
                    return true;
                }
            });
        }

        int levelNumber = GameApp.getSettings().getCumulativeLevel();

        if (levelNumber >= 0 && !Assets.isUnlocked("ARROW_ID")) {
            Assets.unlock("ARROW_ID");
            Assets.putInt("ARROW_ID", 4);
        }
        if (levelNumber >= 0 && !Assets.isUnlocked("HAMMER_ID")) {
            Assets.unlock("HAMMER_ID");
            Assets.putInt("HAMMER_ID", 4);
        }
        if (levelNumber >= 0 && !Assets.isUnlocked("ROCKET_ID")) {
            Assets.unlock("ROCKET_ID");
            Assets.putInt("ROCKET_ID", 4);
        }
        if (levelNumber >= 0 && !Assets.isUnlocked("SHUFFLE_ID")) {
            Assets.unlock("SHUFFLE_ID");
            Assets.putInt("SHUFFLE_ID", 4);
        }
        // If any one of these three is not unlocked, all three are unlocked and each count is set
        // to 3.
        boolean hadPowerUps = Assets.isUnlocked("DYNAMITE_ID") && Assets.isUnlocked("LIGHTENING_ID") && Assets.isUnlocked("HYPER_ID");
        if (GameApp.getSettings().getCumulativeLevel() >= 0 && !hadPowerUps) {
            Assets.unlock("DYNAMITE_ID");
            Assets.unlock("LIGHTENING_ID");
            Assets.unlock("HYPER_ID");
            Assets.putInt("DYNAMITE_ID", 3);
            Assets.putInt("LIGHTENING_ID", 3);
            Assets.putInt("HYPER_ID", 3);
        }
    }

    @Override
    public void onBack() {
        // Checks for an empty stack so repeated back presses do not pile up exit popups.
        if (PopupManager.getInstance().isEmpty()) {
            PopupManager.getInstance().push(new ExitSessionPopup());
        }
    }
}

/*
 * Builds the bottom HUD bar: a background image, four boost slots and the diamond ad-reward
 * button. Each is registered under a key in the inherited children map and centered on one
 * horizontal line. The static block fixes the slot x positions before any constructor runs. act
 * and reset together control when the ad button becomes visible.
 */
package game.board.hud;

import app.assets.Assets;
import app.effects2.NamedGroup;
import app.game.AdManager;
import app.ui.boost.BoostSlot;

import com.badlogic.gdx.utils.Align;

import java.util.Map;

public class BottomPanel extends NamedGroup {
    public DiamondAdsReward adButton;
    public static float arrowX;
    public static float rocketX;
    public static float shuffleX;
    public float idleTimer;
    public boolean paused;

    public BottomPanel() {
        setTransform(false);
        final AtlasImageActor main = new AtlasImageActor(Assets.atlas, "bottom_panel");
        final BoostSlot hammer = new BoostSlot("HAMMER_ID");
        final BoostSlot arrow = new BoostSlot("ARROW_ID");
        final BoostSlot rocket;
        rocket = new BoostSlot("ROCKET_ID");
        final BoostSlot shuffle;
        shuffle = new BoostSlot("SHUFFLE_ID");
        adButton = new DiamondAdsReward();
        // The panel takes the background's size, so the positions below are measured from its
        // bottom-left corner.
        setSize(main.getWidth(), main.getHeight());
        ((Map) children).put("bottom_panel", main);
        ((Map) children).put("ARROW", arrow);
        ((Map) children).put("ROCKET", rocket);
        ((Map) children).put("HAMMER", hammer);
        ((Map) children).put("SHUFFLE", shuffle);
        children.put("AD_WATCH", adButton);
        // All slots and the ad button share this center line, 46 px below the top edge.
        float centerY = getHeight() - 46.0F;
        arrow.setPosition(arrowX, centerY, Align.center);
        rocket.setPosition(rocketX, centerY, Align.center);
        // The ad button sits at 110 and the hammer at 210. The static block spaces the rest from
        // 210, giving arrow 300, rocket 390 and shuffle 480.
        hammer.setPosition(210.0F, centerY, Align.center);
        shuffle.setPosition(shuffleX, centerY, Align.center);
        adButton.setPosition(110.0F, centerY, Align.center);
        // The background is added first so that it draws under the slots and the button.
        addActor(main);
        addActor(arrow);
        addActor(rocket);
        addActor(hammer);
        addActor(shuffle);
        addActor(adButton);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!paused && !adButton.isVisible()) {
            idleTimer += delta;
            // If ads can't be shown, the timer still restarts, so the check repeats every two
            // seconds while the button stays hidden.
            if (idleTimer > 2.0F) {
                idleTimer = 0.0F;
                if (AdManager.canShowAds()) {
                    adButton.setVisible(true);
                }
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Starting at 1 means the first re-show check after a reset comes about one second later,
        // not two.
        idleTimer = 1.0F;
        paused = false;
        if (AdManager.canShowAds()) {
            adButton.setVisible(true);
        } else {
            adButton.setVisible(false);
        }
    }

    static {
        // Boost slots follow the hammer slot, 90 px apart.
        arrowX = 210.0F + 90.0F;
        rocketX = arrowX + 90.0F;
        shuffleX = rocketX + 90.0F;
    }
}

/*
 * Builds a free-coins button: a nine-patch background, a "free" label and a "+30" amount. It
 * starts hidden and is shown only when AdManager reports that ads can be shown. A click runs a
 * PostTask. act shows the button again once it is ready, at least one second has passed and ads
 * are available. reset hides it and arms it to reappear on the next frame.
 */
package app.ui.menu.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import app.effects2.DisposableGroup;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.game.AdManager;
import app.game.runnables.AppUtils;
import app.skeleton.GameRegistry;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RewardButton extends DisposableGroup
{
    public boolean ready = true;
    public float elapsed = 0f;

    public RewardButton() {
        setTransform(false);
        NinePatch patch = Assets.atlas.createPatch("levels_coins_watch_ad");
        NinePatchActor bg = new NinePatchActor(patch);

        Color c = Color.valueOf("fae529");

        float yB = 37;
        float xB = 58;
        float padding = 2;

        float topPadding = UpperPanel.topPadding;
        Actor watchAd = GameRegistry.createStyledPackageText("money_reward_btn_free", c, "upper_panel" );
        String watchAdAmount = "+30";
        Actor watchAdRewardAmount = GameRegistry.createStyledText(watchAdAmount, GameApp.getDescription("money_reward_btn_amount"), GameConstants.colorWhite, "upper_panel" );

        watchAd.setPosition(xB, yB);

        // Widens the background by however much the label exceeds 37. For a label 60 wide, the
        // background grows by 23.
        if(watchAd.getWidth() > yB) {
            bg.setWidth(watchAd.getWidth() - yB + bg.getWidth());
        }

        // The amount shifts right by a quarter of that excess. With a 60-wide label: 58 + 2 + 23/4
        // = 65.75.
        watchAdRewardAmount.setPosition(xB + padding + (watchAd.getWidth() > yB ? (watchAd.getWidth() - yB) / 4 : 0), 12);

        addActor(bg);
        addActor(watchAd);
        addActor(watchAdRewardAmount);

        setSize(bg.getWidth(), bg.getHeight());
        setVisible(false);

        if(AdManager.canShowAds())
            setVisible(true);

        AppUtils.addClickListener(this, new PostTask(this));
    }

    @Override
    public void act(float delta) {
        // Transform stays on only while the scale differs from 1, so scale actions render, while
        // unscaled frames draw without a transform.
        setTransform(false);
        if(!MathUtils.isEqual(getScaleX(),1))
            setTransform(true);

        if(!isVisible())
            if(ready && elapsed >= 1f && AdManager.canShowAds()) {
                setVisible(true);
                elapsed = 0f;
            }
        // Elapsed time accumulates every frame, including while visible, and is zeroed only when
        // the button is shown.
        elapsed += delta;

        super.act(delta);
    }

    @Override
    public void reset() {
        super.reset();
        setVisible(false);
        ready = true;
        // One second already counts as elapsed, so the next act can show the button at once if ads
        // are available.
        elapsed = 1;
    }
}

/*
 * Lays out the HUD from two panels, the upper panel centred horizontally at the top and the bottom
 * panel centred at the Y from computeBottomY. Both are registered by name and added as children.
 * computeBottomY caches its result in bottomY. reset animates the bottom panel to a freshly
 * computed Y, so the bar follows changes to the banner setting.
 */
package app.ui.menu.actions;

import app.core.GameApp;
import app.core.GameConstants;
import app.effects2.NamedGroup;
import app.game.ScreenScale;
import app.skeleton.GameRegistry;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class HudLayout extends NamedGroup {

    public static float upperOffset;
    public static float bottomOffset;

    static {
        // touches UpperPanel so that its paddings are initialized first
        float upperPadding = UpperPanel.topPadding;
        upperOffset = 73.0F;
        bottomOffset = 148.0F;
    }

    public UpperPanel upperPanel;
    public BottomPanel bottomPanel;
    public float bottomY;

    public HudLayout() {
        setTransform(false);

        float scaleY = ScreenScale.getScaleY();
        upperPanel = new UpperPanel(true);
        bottomPanel = new BottomPanel();
        // The vertical shift is 73 minus the base height, added to the upper panel's Y.
        float offY = (upperOffset - GameRegistry.getBaseHeight());

        upperPanel.setPosition(GameConstants.designWidth / 2.0F - upperPanel.getWidth() / 2.0F, GameConstants.designHeight + scaleY - upperPanel.getHeight() + offY);
        bottomPanel.setPosition(GameConstants.designWidth / 2.0F - bottomPanel.getWidth() / 2.0F, computeBottomY());

        children.put("UPPER_PANEL", upperPanel);
        children.put("BOTTOM_PANEL", bottomPanel);
        addActor(upperPanel);
        addActor(bottomPanel);
    }

    /**
     * Starts from the base width minus the screen Y scale. When ads are shown and the banner is
     * on, it adds scaledWidth minus 148. Both branches give this same sum: scaledWidth 200 adds
     * 52, and 100 subtracts 48. Otherwise it subtracts 148. The result is also stored in bottomY.
     */
    public float computeBottomY() {
        float scaleY = -ScreenScale.getScaleY();
        float res = (scaleY + GameRegistry.getBaseWidth());
        float scaledWidth = GameRegistry.getScaledWidth();
        if (!GameApp.getSettings().adsFree && GameApp.getSettings().bannerEnabled) {
            if (scaledWidth > bottomOffset) {
                res += scaledWidth - bottomOffset;
            } else {
                res -= bottomOffset - scaledWidth;
            }
        } else {
            res -= bottomOffset;
        }
        return (bottomY = res);
    }

    @Override
    public void reset() {
        super.reset();
        // Moves over 0.1 s instead of jumping, keeping the current X.
        bottomPanel.addAction(Actions.moveTo(bottomPanel.getX(), computeBottomY(), .1f));
    }
}

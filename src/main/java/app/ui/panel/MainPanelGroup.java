/*
 * Root HUD group holding the top, bottom, win-background and victory panels. Each is registered by
 * name in the children map, which is how other code finds BOTTOM_PANEL. Only the top and bottom
 * bars are added as actors here, and reset removes the other two. layoutPanels places both bars;
 * reset re-runs it, so changes to settings such as adsFree take effect on the next reset.
 */
package app.ui.panel;

import app.core.GameApp;
import app.core.GameConstants;
import app.effects2.NamedGroup;
import app.game.ScreenScale;
import app.game.TimerQueue;
import app.spine.actor.GroupedLabel;
import app.board.GameBoard;
import app.skeleton.GameRegistry;
import c.g.a.a.b1.victory.VictoryScreen;
import game.board.hud.BackgroundPanel;
import game.board.hud.BottomPanel;
import game.board.hud.TopPanel;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.Objects;

public class MainPanelGroup extends NamedGroup {

	public TopPanel upperPanel;

	public BottomPanel bottomPanel;

	public BackgroundPanel winBackground;

	public VictoryScreen victoryPanel;

	public static final int DEFAULT_LAYER = 0;

	public static final int panelState = 0;

	public MainPanelGroup() {
		setTransform(false);
		upperPanel = new TopPanel();
		bottomPanel = new BottomPanel();
		winBackground = new BackgroundPanel();
		victoryPanel = new VictoryScreen();
		layoutPanels();

		// These names are lookup keys; renaming one breaks callers that fetch panels by name.
		children.put("UPPER_PANEL", upperPanel);
		children.put("BOTTOM_PANEL", bottomPanel);
		children.put("WIN_BG", winBackground);
		children.put("VICTORY_PANEL", victoryPanel);

		addActor(upperPanel);
		addActor(bottomPanel);
	}

	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Drawn after all children, so labels created for HYBRID_LAYER, such as boost counts,
		// appear above the panels.
		GroupedLabel.renderGroups(batch, "HYBRID_LAYER");
	}

	public void layoutPanels() {
		final float BAR_H  = 145;              // bottom bar height in design px
		final float TOP_H  = 70;               // top bar height

		final float scaleY = ScreenScale.getScaleY();
		float bottomOffsetY = GameRegistry.getBaseWidth() + -scaleY;
		float topOffsetY = TOP_H - GameRegistry.getBaseHeight();
		float     extra = GameRegistry.getScaledWidth();

		// with the HUD shown, the bottom bar moves up by the extra space above the bar height
		float bottomY = (GameApp.getSettings().adsFree)
				? bottomOffsetY - BAR_H
				: (extra > BAR_H ? bottomOffsetY + (extra - BAR_H)
				: bottomOffsetY - (BAR_H - extra));

		// Centres the bar horizontally on GameConstants.designWidth / 2.
		float bx = GameConstants.designWidth / 2f - bottomPanel.getWidth() / 2f;
		bottomPanel.setPosition(bx, bottomY);

		// The top bar's top edge sits at designHeight + scaleY + 70 - baseHeight.
		upperPanel.setPosition(
				GameConstants.designWidth / 2f - upperPanel.getWidth() / 2f,
				GameConstants.designHeight + scaleY - upperPanel.getHeight() + topOffsetY
		);
	}


	/**
	 * Resets run in a fixed order: layout first, then the win and victory panels are detached,
	 * then the timer queue is stopped.
	 */
	public void reset() {
		super.reset();
		layoutPanels();
		winBackground.remove();
		victoryPanel.remove();
		TimerQueue.stop();
		if (GameApp.getSettings().hintsEnabled) {
			// Throws NullPointerException when hints are enabled but no default timer exists.
			Objects.requireNonNull(TimerQueue.getDefaultTimer());
		}

		// Debug mode hides the bottom bar, and comboEnabled shows it. With neither set, its
		// visibility is left unchanged.
		if (GameBoard.debugMode) {
			bottomPanel.setVisible(false);
		} else if (GameBoard.comboEnabled) {
			bottomPanel.setVisible(true);
		}

	}
}

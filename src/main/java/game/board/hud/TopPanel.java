/*
 * Builds the top HUD strip: the upper panel image sets the group's size, and three titles plus the
 * moves counter, score label, goal board and star bar are placed by offsets from that size. Five
 * parts are also stored in children under string keys, and the star bar is handed the same
 * AnimatedScoreLabel stored as SCORE, so the bar follows that label's shown score.
 */
package game.board.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.assets.Assets;
import app.effects2.NamedGroup;
import app.skeleton.GameRegistry;

/**
 * The Class TopPanel.
 */
public class TopPanel extends NamedGroup {

	/** The Constant PANEL_INDEX. */
	public static final int PANEL_INDEX = 0;

	/**
	 * Builds the top panel and registers its named parts:
	 * upper_panel, REMAINING_RESOURCE, SCORE, TARGETS and STARS_BAR.
	 */
	public TopPanel() {
		this.setTransform(false);
		this.setTouchable(Touchable.disabled);

		AtlasImageActor upperPanel = new AtlasImageActor(Assets.atlas, "upper_panel");
		CounterGroup counterGroup = new CounterGroup();
		AnimatedScoreLabel scoreLabel = new AnimatedScoreLabel();
		GoalBoard goalBoard = new GoalBoard();
		StarsProgressBar starsBar = new StarsProgressBar(scoreLabel);

		// Size must come first: every position below is measured from getWidth and getHeight.
		this.setSize(upperPanel.getWidth(), upperPanel.getHeight());

		Actor scoreTitle = GameRegistry.createStyledText("Score", "bitmap_20", Color.WHITE, "HYBRID_LAYER");
		Actor goalTitle = GameRegistry.createStyledText("Goal", "bitmap_20", Color.WHITE, "HYBRID_LAYER");
		Actor movesTitle = GameRegistry.createStyledText("Moves", "bitmap_20", Color.WHITE, "HYBRID_LAYER");

		this.children.put("upper_panel", upperPanel);
		this.children.put("REMAINING_RESOURCE", counterGroup);
		this.children.put("SCORE", scoreLabel);
		this.children.put("TARGETS", goalBoard);
		this.children.put("STARS_BAR", starsBar);


		// Titles share one row 82 below the top, each centered over its value column: score at x
		// 124, goal at the middle plus 16, moves at 481, with small nudges of +7 and -4.
		scoreTitle.setPosition(124 - scoreTitle.getWidth() / 2 + 7, this.getHeight() - 82 - scoreTitle.getHeight() / 2);
		goalTitle.setPosition(this.getWidth() / 2 + 16 - goalTitle.getWidth() / 2, this.getHeight() - 82 - goalTitle.getHeight() / 2);
		movesTitle.setPosition(481 - movesTitle.getWidth() / 2 - 4, this.getHeight() - 82 - movesTitle.getHeight() / 2);

		counterGroup.setPosition(481, this.getHeight() - 144);

		scoreLabel.setPosition(124, this.getHeight() - 144);
		goalBoard.setPosition(this.getWidth() / 2 + 16, this.getHeight() - 140);

		starsBar.setPosition(77, this.getHeight() - 186);

		// Adding the panel first keeps it behind every other part.
		this.addActor(upperPanel);
		this.addActor(scoreTitle);
		this.addActor(goalTitle);
		this.addActor(movesTitle);
		this.addActor(counterGroup);
		this.addActor(scoreLabel);
		this.addActor(goalBoard);
		this.addActor(starsBar);

	}

	/**
	 * Resets the group and puts the targets back in place.
	 */
	@Override
	public void reset() {

		super.reset();

		// TARGETS is put back where the constructor placed it after NamedGroup's reset.
		this.children.get("TARGETS").setPosition(this.getWidth() / 2 + 16, this.getHeight() - 140);

	}

}

/*
 * Shows one goal's remaining count in a WobbleGroup badge over a background plate, and replaces
 * the badge with an animated check mark once the count reaches zero. setCount swaps badge and
 * check mark and keeps shownCount in step with the label, reset restores goalCount and the badge,
 * and dispose detaches the item.
 */
package game.board.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.audio.GameAssets;
import app.effects2.DisposableGroup;
import app.skeleton.GameRegistry;
import app.spine.actor.WobbleGroup;

/*
 * A single goal entry: shows the remaining count and swaps it for a check mark once it reaches zero.
 */
public class GoalItem extends DisposableGroup {

	/**
	 * Value on the label; setCount compares against it to skip repeats, and sets it to 0 only
	 * while swapping in the check mark.
	 */
	public int shownCount;
	public int goalCount;
	public Image itemIcon;
	public Image checkMark;
	public Label countLabel;
	public TextureRegionActor background;
	public WobbleGroup countBadge;


	/**
	 * Instantiates a new goal item.
	 *
	 * @param icon_reg_name the icon reg name
	 * @param index the index
	 * @param goalCount the goal count
	 */
	public GoalItem(String icon_reg_name, int index, int goalCount) {
		this.setTransform(false);

		this.goalCount = goalCount;

		this.shownCount = goalCount;
		if (index == -1) {
			itemIcon = new Image(GameAssets.inGameAtlas.findRegion(icon_reg_name));
		} else {
			itemIcon = new Image(GameAssets.inGameAtlas.findRegion(icon_reg_name,index));
		}

		itemIcon.setSize(40, 40);
		checkMark = new Image(Assets.atlas.findRegion("check_mark"));

		background = new TextureRegionActor(Assets.atlas, "goal_item_count_cont");
		// Centers the plate on the point (35, 10).
		background.setPosition((35.0f - background.getWidth() / 2.0f), 10.0f - background.getHeight() / 2.0f);

		this.addActor(background);


		countLabel = GameRegistry.createStyledText(""+this.shownCount, "bitmap_18", Color.GRAY, "HYBRID_LAYER");
		countLabel.setAlignment(Align.center);
		countLabel.pack();

		float offset = 3.0f;
		countBadge = new WobbleGroup(countLabel, 0.2F, 0.5D);
		countBadge.setPosition(background.getX() + background.getWidth() / 2.0f - countLabel.getWidth() / 2.0f,
				background.getY() + offset);
		this.addActor(countBadge);

		this.setY(5.0F);
		// Group width ends at the plate's right edge.
		this.setWidth(background.getRight());
	}

	public Runnable onComplete;

	@Override
	public void act(float delta) {
		super.act(delta);
		// Runs on every frame while set, not once.
		if (onComplete != null) onComplete.run();
	}

	@Override
	public void dispose() {
		// With countLabel null, later setCount calls do nothing.
		this.remove();
		countLabel = null;
	}

	/**
	 * Sets the count.
	 *
	 * @param count the new count
	 */
	public void setCount(int count) {
		if (countLabel != null && count != this.shownCount)
		{
			// E.g. shownCount 3 and setCount(0): the badge is detached and the check mark starts
			// at alpha 0 and scale 3, fading in and shrinking to 1 over 0.2 s.
			if (count <= 0 && this.countBadge.getParent() != null) {
				this.shownCount = 0;
				this.countBadge.remove();

				checkMark.setPosition(background.getX() + background.getWidth() / 2.0f - checkMark.getWidth() / 2.0f,
						background.getY() + 6.0f);
				checkMark.setOrigin(Align.center);
				checkMark.setColor(Color.WHITE);
				checkMark.getColor().a = 0.0F;
				checkMark.setScale(3.0F);
				this.addActor(checkMark);
				checkMark.addAction(Actions.parallel(
						Actions.fadeIn(0.2F), Actions.scaleTo(1.0F, 1.0F, 0.2F, Interpolation.circle)
				));

			} else {
				// While the check mark shows (badge detached, shownCount 0), counts of 0 or less
				// are ignored, but a positive count carries on and restores the badge.
				if (this.countBadge.getParent() == null && (this.shownCount != 0 || count <= 0))
					return;

				if (this.shownCount == 0) {
					this.checkMark.remove();
					this.addActor(this.countBadge);
				}

				countLabel.setText(""+count);
				countLabel.setAlignment(Align.center);

				// Re-centers the badge on the plate because the label's width changes with the
				// digit count.
				countBadge.setPosition(background.getX() + background.getWidth() / 2.0f - countLabel.getWidth() / 2.0f,
						background.getY() + 3.0f);

				countBadge.reset();
				this.shownCount = count;
				this.setWidth(background.getRight());
			}
		}
	}

	@Override
	public void reset() {
		// Brings the badge back if the check mark replaced it.
		if (this.countBadge.getParent() == null) {
			this.checkMark.remove();
			this.addActor(this.countBadge);
		}
		this.shownCount = this.goalCount;

		this.countLabel.setText(""+this.goalCount);
		this.countLabel.setAlignment(Align.center);
		// Pack first so the label width fits the new text before centering; only x is recomputed.
		this.countLabel.pack();
		this.countBadge.setX(background.getX() + background.getWidth() / 2.0f - this.countLabel.getWidth() / 2.0f);
	}
}

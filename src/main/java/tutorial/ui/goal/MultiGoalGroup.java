/*
 * Lays out the current level's goals as a row. For score levels reset shows a single
 * ScoreGoalGroup. Otherwise it builds one GoalItemGroup per entry of LevelManager's goal and
 * obstacle views, 63 units apart, and sizes itself to the row. draw paints each item's icon
 * itself, since GoalItemGroup does not add its icon as a child, and then draws the children. The
 * size is only set by reset.
 */
package tutorial.ui.goal;

import app.util.Assets;
import app.board2.ActionType;
import app.effects2.DisposableGroup;
import app.level.LevelManager;
import app.levels.LevelState;
import app.util.EnumHelper;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.ArrayList;
import java.util.Iterator;

public class MultiGoalGroup extends DisposableGroup {
	public ScoreGoalGroup scoreGoal;
	/**
	 * Holds the items built by the last reset, in row order. The list is cleared and rebuilt on
	 * every reset.
	 */
	public ArrayList<GoalItemGroup> goalItems = new ArrayList<>(4);

	public MultiGoalGroup() {
		this.setTransform(false);
	}

	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		for (int i = 0; i < this.goalItems.size(); ++i) {
			GoalItemGroup goalItem = this.goalItems.get(i);
			if (goalItem != null) {
				DisposableGroup content = goalItem.content;
				// An icon's coordinates are relative to its item. It is shifted by this group's
				// and the item's positions for drawing, then shifted back so its stored position
				// stays the same for the next frame.
				final float sx = this.getX() + goalItem.getX();
				final float sy = this.getY() + goalItem.getY();
				content.moveBy(sx, sy);
				content.draw(batch, parentAlpha);
				content.moveBy(-sx, -sy);
			}
		}
		this.drawChildren(batch, parentAlpha);
	}

	@Override
	public void reset() {
		// The score group is detached but kept, so a later score level reuses it through its own
		// reset.
		if (this.scoreGoal != null) {
			this.removeActor(this.scoreGoal);
		}
		int maxItems = 0;
		for (int i = 0; i < this.goalItems.size(); ++i) {
			GoalItemGroup goalItem = this.goalItems.get(i);
			if (goalItem != null) {
				goalItem.remove();
			}
		}
		this.goalItems.clear();
		if (EnumHelper.goalType(LevelManager.instance.levelIndex) == ActionType.Score) {
			if (this.scoreGoal == null) {
				this.scoreGoal = new ScoreGoalGroup();
			} else {
				this.scoreGoal.reset();
			}
			this.addActor(this.scoreGoal);
			this.setSize(this.scoreGoal.getWidth(), this.scoreGoal.getHeight());
		} else {
			// These are running totals of the four LevelState map sizes. Only the last, the sum of
			// all four, is used, as the cap checked before each later section.
			final int maxStars = LevelState.starMap.size();
			final int maxExits = maxStars + LevelState.exitMap.size();
			final int maxTiles = maxExits + LevelState.tileMap.size();
			final int maxCaches = maxTiles + LevelState.cacheMap.size();
			int xOffset = 0;
			this.setHeight(0.0F);
			Iterator keyIterator;

			// Gem goals come first, one per key. Each key is passed as the colour index and
			// counted in maxItems.
			for (keyIterator = LevelManager.instance.initialGoalsView.keySet().iterator(); keyIterator.hasNext(); ++maxItems) {
				int key = ((Integer) keyIterator.next()).intValue();
				int value = ((Integer) LevelManager.instance.initialGoalsView.get(key)).intValue();
				GoalItemGroup gemItem = new GoalItemGroup("gem", value, key, true, 1.0F);
				this.goalItems.add(gemItem);
				gemItem.setX((float) xOffset);
				this.addActor(gemItem);
				this.setHeight(Math.max(this.getHeight(), gemItem.getHeight()));
				// Each item moves the row on by 63 units, and the group's height grows to fit the
				// tallest item.
				xOffset = (int) ((float) xOffset + 63.0F);
			}

			if (maxItems < maxCaches) {
				keyIterator = LevelManager.instance.currentGoalsView.keySet().iterator();

				while (keyIterator.hasNext()) {
					int goalKey = ((Integer) keyIterator.next()).intValue();
					String atlasKey;
					// Maps goal keys to atlas names. Keys not listed, including 18, give a null
					// name.
					switch (goalKey) {
					case 4:
						atlasKey = "hyper";
						break;
					case 10:
						atlasKey = "affected";
						break;
					case 14:
						atlasKey = "object1";
						break;
					case 15:
						atlasKey = "object2";
						break;
					case 16:
						atlasKey = "shield";
						break;
					case 17:
						atlasKey = "affected_all_colors";
						break;
					case 18:
					default:
						atlasKey = null;
						break;
					case 19:
						atlasKey = "affected_x2_v2";
						break;
					case 20:
						atlasKey = "shell_open";
						break;
					case 21:
						atlasKey = "coral_collect";
						break;
					case 22:
						atlasKey = "destroy_3matches_C";
						break;
					}

					int value = ((Integer) LevelManager.instance.currentGoalsView.get(goalKey)).intValue();
					GoalItemGroup goalItem = new GoalItemGroup(atlasKey, value, -1, true, 1.0F);
					this.goalItems.add(goalItem);
					goalItem.setX((float) xOffset);
					this.addActor(goalItem);
					this.setHeight(Math.max(this.getHeight(), goalItem.getHeight()));
					xOffset = (int) ((float) xOffset + 63.0F);
					++maxItems;
				}
			}

			if (maxItems < maxCaches) {
				keyIterator = LevelManager.instance.initialObstaclesView.keySet().iterator();

				while (keyIterator.hasNext()) {
					int obstacleKey = ((Integer) keyIterator.next()).intValue();
					String atlasKey;
					switch (obstacleKey) {
					case 1:
						atlasKey = "prop_chain";
						break;
					case 2:
						atlasKey = "prop_ice";
						break;
					case 3:
						atlasKey = "prop_box";
						break;
					case 4:
						atlasKey = "prop_box2";
						break;
					case 5:
						atlasKey = "prop_box3";
						break;
					case 6:
						atlasKey = "prop_chest";
						break;
					case 7:
						atlasKey = "prop_metal_bars";
						break;
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
						atlasKey = "prop_colored_box";
						break;
					case 15:
						atlasKey = "collect_colored_box";
						break;
					case 16:
						atlasKey = "goal_collected";
						break;
					case 17:
						atlasKey = "colorful_book";
						break;
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
					case 25:
					case 26:
					case 27:
					default:
						atlasKey = null;
						break;
					case 24:
						atlasKey = "barrel_collect";
						break;
					case 28:
						atlasKey = "hyper_safe_front_goal";
						break;
					case 29:
						atlasKey = "missile_triplex";
						break;
					case 30:
						atlasKey = "hanoi_full";
						break;
					case 31:
						atlasKey = "Rocket_Front_color";
						break;
					case 33:
						atlasKey = "hyper_safe_front_goal";
					}

					int value = ((Integer) LevelManager.instance.initialObstaclesView.get(obstacleKey)).intValue();
					int colorIndex;
					// Coloured obstacle keys 8 to 14 map to colour indices 0 to 6; for example,
					// key 11 gives "prop_colored_box" with index 3. Other coloured keys use 7, and
					// uncoloured ones use −1. Obstacle icons are drawn at 0.8 scale.
					if (Assets.isColored(obstacleKey)) {
						switch (obstacleKey) {
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
						case 14:
							colorIndex = obstacleKey - 8;
							break;
						default:
							colorIndex = 7;
							break;
						}
					} else {
						colorIndex = -1;
					}
					GoalItemGroup obstacleItem = new GoalItemGroup(atlasKey, value, colorIndex, true, 0.8F);
					this.goalItems.add(obstacleItem);
					obstacleItem.setX((float) xOffset);
					this.addActor(obstacleItem);
					this.setHeight(Math.max(this.getHeight(), obstacleItem.getHeight()));
					xOffset = (int) ((float) xOffset + 63.0F);
					++maxItems;
				}
			}

			if (maxItems < maxCaches) {
				keyIterator = LevelManager.instance.currentObstaclesView.keySet().iterator();

				while (keyIterator.hasNext()) {
					int cellKey = ((Integer) keyIterator.next()).intValue();
					String atlasKey;
					// Cell keys 1 to 3 share the "cell" image and use their key as colour index.
					// Key 16 uses "under_object_collect" with no colour.
					switch (cellKey) {
					case 1:
					case 2:
					case 3:
						atlasKey = "cell";
						break;
					case 16:
						atlasKey = "under_object_collect";
						break;
					default:
						atlasKey = null;
					}

					int colorIndex;
					switch (cellKey) {
					case 1:
						colorIndex = 1;
						break;
					case 2:
						colorIndex = 2;
						break;
					case 3:
						colorIndex = 3;
						break;
					default:
						colorIndex = -1;
					}

					int value = ((Integer) LevelManager.instance.currentObstaclesView.get(cellKey)).intValue();
					GoalItemGroup cellItem = new GoalItemGroup(atlasKey, value, colorIndex, true, 0.8F);
					this.goalItems.add(cellItem);
					cellItem.setX((float) xOffset);
					this.addActor(cellItem);
					this.setHeight(Math.max(this.getHeight(), cellItem.getHeight()));
					xOffset = (int) ((float) xOffset + 63.0F);
				}
			}

			// The last item added 63 to xOffset, so 15 is taken back. Three items give 189 − 15 =
			// 174.
			this.setWidth((float) xOffset - 15.0F);
		}
	}
}

/*
 * Lays out one world's level buttons in a grid of 5 columns and 92-pixel rows, marking each level
 * as passed with stars, current, or closed against the player's cumulative level. setWorld fixes
 * the level range. setOpen(true) fills the grid from pooled LevelButtons, and setOpen(false)
 * returns them to the pool. reset() refreshes an open grid by reusing the existing buttons in
 * order, appending or trimming as needed. Passed and current buttons run a LevelClickAction, while
 * closed ones only vibrate. Layout also records contentWidth and currentLevelY.
 */
package app.levels.ui;

import app.core.GameApp;
import app.core.GameConstants;
import app.core.LevelProgressStore;
import app.effects2.DisposableGroup;
import c.g.a.a.d1.loading.LoadingScreen;
import app.game.runnables.AppUtils;
import app.levels.LevelLoader;
import app.levels.LevelState;
import app.level.LevelManager;
import app.popup.actions.BonusLevelPopup;
import app.popup.actions.BoostPopup;
import app.util.TextUtils2;
import app.ui.popup.PopupManager;
import listeners.VibrateClickListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.math.Rectangle;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Grid of level buttons grouped into rows of up to 5 within one world.
 */
public class LevelList extends DisposableGroup
{
	/**
	 * Five equal columns across the design width.
	 */
	public static final float cellWidth = GameConstants.designWidth / 5.0f;
	public int currentLevel;
	public int firstLevel;
	public int lastLevel;
	public float contentHeight;
	public float contentWidth;
	/**
	 * Distance from the top of the grid down to the bottom of the current level's button; it stays
	 * 0 when the current level is not in this world.
	 */
	public float currentLevelY;
	public LinkedList<LevelButton> buttons;
	public WorldInfo worldInfo;
	public boolean open;
	
	public LevelList(final WorldInfo worldInfo) {
		this.setTransform(false);
		// Must come before the height calculation below, which reads the firstLevel and lastLevel
		// it sets.
		this.setWorld(worldInfo);
		this.buttons = new LinkedList<LevelButton>();
		this.currentLevel = GameApp.getSettings().getCumulativeLevel();
		this.contentWidth = 0.0f;
		this.contentHeight = 0.0f;
		this.currentLevelY = 0.0f;
		new Rectangle();
		final int lastLevel = this.lastLevel;
		final int firstLevel = this.firstLevel;
		// Row count is the level count divided by 5, rounded up: 12 levels give 2 + 1 = 3 rows, so
		// the height is 276.
		this.contentHeight = (float)((lastLevel - firstLevel + 1) / 5 + ((lastLevel - firstLevel + 1) % 5 > 0 ? 1 : 0)) * 92.0f;
		this.setWidth(472.0f);
		this.setHeight(this.contentHeight);
	}
	
	@Override
	public void dispose() {
		for (final LevelButton poolable : this.buttons) {
			Pools.free(poolable);
		}
	}
	
	public void setOpen(final boolean open) {
		// A repeated call with the same value returns at once, so buttons are not added twice.
		if (open == this.open) {
			return;
		}
		this.open = open;
		if (open) {
			final int n = this.lastLevel - this.firstLevel + 1;
			final int n2 = n / 5 + ((n % 5 > 0) ? 1 : 0);
			for (int i = 0; i < n2; ++i) {
				for (int j = 0; j < 5; ++j) {
					final int n3 = i * 5 + j;
					final int n4 = this.firstLevel + n3;
					if (n4 <= this.lastLevel) {
						final LevelButton levelButton = Pools.get(LevelButton.class).obtain();
						if (n4 < this.currentLevel) {
							// The status lookup uses the level's 1-based position in the world,
							// while the label shows n4: with firstLevel 21, row 1 and column 2
							// give n4 28 and position 8.
							levelButton.setIconRegion(LevelButton.iconForStars(GameApp.getSettings().getLevelStatus(this.worldInfo.index, i * 5 + j + 1)));
							levelButton.setLevelNumber(n4);
						}
						else if (n4 == this.currentLevel) {
							levelButton.setIconRegion("lvl_btn_current");
							levelButton.setLevelNumber(n4);
						}
						else {
							levelButton.setIconRegion("lvl_btn_closed");
							// Closed buttons get an empty label, re-centered after pack.
							levelButton.labelText.setLength(0);
							levelButton.label.setText(levelButton.labelText);
							levelButton.label.pack();
							levelButton.label.setPosition(levelButton.icon.getWidth() / 2.0f - levelButton.label.getWidth() / 2.0f, 38.0f);
						}
						levelButton.setVisible(true);
						// Rows are placed from the top down: row 0 sits at contentHeight - 92, and
						// the last row at 0.
						levelButton.setPosition(j * LevelList.cellWidth, this.contentHeight - (i + 1) * 92.0f);
						if (n4 == this.currentLevel) {
							this.currentLevelY = this.contentHeight - levelButton.getY();
						}
						this.contentWidth = Math.max(this.contentWidth, levelButton.getRight());
						this.addActor((Actor)levelButton);
						this.buttons.add(levelButton);
						// Listeners left from the button's earlier pooled use are cleared before
						// the new one is attached.
						if (n4 > this.currentLevel) {
							levelButton.tapCount = 0;
							levelButton.clearListeners();
							levelButton.clearListeners();
							levelButton.addListener(new VibrateClickListener(18));
						}
						else {
							levelButton.tapCount = 0;
							levelButton.clearListeners();
							AppUtils.addClickListener((Actor)levelButton, new LevelClickAction(n4));
						}
						levelButton.setScale(1.0f);
					}
				}
			}
		}
		else {
			// Every button is detached from the group and returned to the pool before the list is
			// emptied.
			for (final LevelButton levelButton2 : this.buttons) {
				levelButton2.remove();
				Pools.free(levelButton2);
			}
			this.buttons.clear();
		}
	}
	
	public void setWorld(final WorldInfo worldInfo) {
		this.worldInfo = worldInfo;
		// firstLevel comes from levelsBeforeWorld(1, world), and lastLevel spans levels.size
		// levels inclusively: first 21 with 15 levels gives last 35.
		this.lastLevel = (this.firstLevel = LevelProgressStore.levelsBeforeWorld(1, worldInfo)) + worldInfo.levels.size - 1;
	}
	
	@Override
	public void reset() {
		// A closed list holds no buttons, so there is nothing to refresh; they are built on the
		// next setOpen(true).
		if (!this.open) {
			return;
		}
		this.currentLevel = GameApp.getSettings().getCumulativeLevel();
		this.contentWidth = (this.contentHeight = 0.0f);
		this.currentLevelY = 0.0f;
		final int n = this.lastLevel - this.firstLevel + 1;
		final int n2 = n / 5 + ((n % 5 > 0) ? 1 : 0);
		this.contentHeight = n2 * 92.0f;
		this.contentWidth = 0.0f;
		// Existing buttons are reused in list order; once the iterator runs out, new ones are
		// obtained from the pool and appended.
		ListIterator<LevelButton> listIterator = this.buttons.listIterator();
		for (int i = 0; i < n2; ++i) {
			for (int j = 0; j < 5; ++j) {
				final int n3 = i * 5 + j;
				final int n4 = this.firstLevel + n3;
				// At the first cell past the last level, buttons from index n3 onward are removed
				// from the end and freed, the height is applied, and the method ends.
				if (n4 > this.lastLevel) {
					if (this.buttons.size() - 1 >= n3) {
						for (int k = this.buttons.size() - 1; k >= n3; --k) {
							final Actor actor2 = this.buttons.removeLast();
							actor2.remove();
							Pools.free(actor2);
						}
					}
					this.setHeight(this.contentHeight);
					return;
				}
				LevelButton levelButton;
				if (listIterator != null && listIterator.hasNext()) {
					levelButton = listIterator.next();
				}
				else {
					// Stop reusing once exhausted; new buttons are appended to the list below
					listIterator = null;
					levelButton = null;
				}
				final String formatText = "";
				// Stars are looked up only for passed levels; other levels use 0.
				final int n5 = (n4 < this.currentLevel) ? GameApp.getSettings().getLevelStatus(this.worldInfo.index, n3 + 1) : 0;
				// Passed and current levels get a number label; closed levels get an empty one.
				final String format = (n4 <= this.currentLevel) ? TextUtils2.concat(formatText, n4) : "";
				String s = null;
				if (n4 > this.currentLevel) {
					s = "lvl_btn_closed";
				}
				else if (n4 == this.currentLevel) {
					s = "lvl_btn_current";
				}
				else {
					s = LevelButton.iconForStars(n5);
				}
				if (levelButton != null) {
					levelButton.setIconRegion(s);
					levelButton.setLabelText(format);
				}
				else {
					levelButton = Pools.obtain(LevelButton.class);
					levelButton.setIconRegion(s);
					levelButton.setLabelText(format);
					this.addActor((Actor)levelButton);
					this.buttons.add(levelButton);
				}
				levelButton.setPosition(j * LevelList.cellWidth, this.contentHeight - (i + 1) * 92.0f);
				// currentLevelY is measured from the top: row 1 in a 276-high grid has y 92, so
				// currentLevelY is 184.
				if (s.equals("lvl_btn_current")) {
					this.currentLevelY = this.contentHeight - levelButton.getY();
				}
				this.contentWidth = Math.max(this.contentWidth, levelButton.getRight());
				if (n4 > this.currentLevel) {
					levelButton.tapCount = 0;
					levelButton.clearListeners();
					levelButton.clearListeners();
					levelButton.addListener(new VibrateClickListener(18));
				}
				else {
					levelButton.tapCount = 0;
					levelButton.clearListeners();
					AppUtils.addClickListener((Actor)levelButton, new LevelClickAction(n4));
				}
			}
		}
	}

	/**
	 * Runs when a passed or current level is tapped. It first stores the tapped number as the
	 * current level. When that number equals the cumulative level and a bonus is available, it
	 * shows BonusLevelPopup. Otherwise it loads the level when the number is below
	 * GameConstants.rowCount, and shows BoostPopup when it is not.
	 */
	public static class LevelClickAction implements Runnable {
		public int levelNumber;

		public LevelClickAction(int n) {
			this.levelNumber = n;
		}

		@Override
		public void run() {
			boolean b = false;
			GameApp.getSettings().setCurrentLevel(this.levelNumber);
			if (this.levelNumber == GameApp.getSettings().getCumulativeLevel() && LevelLoader.isBonusAvailable()) {
				b = true;
			}
			if (b) {
				PopupManager.getInstance().push(new BonusLevelPopup());
			} else if (this.levelNumber < GameConstants.rowCount) {
				// The level data is loaded and the star tier computed before the loading screen
				// runs StartupTask.
				LevelManager.loadLevel(GameApp.getSettings().currentWorld.name, GameApp.getSettings().currentLevel);
				LevelState.computeStarTier();
				LoadingScreen.open(StartupTask.INSTANCE);
			} else {
				PopupManager.getInstance().push(new BoostPopup());
			}
		}
	}
}

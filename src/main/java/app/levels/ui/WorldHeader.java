/*
 * Builds a world's header bar from a background image, a WorldLockIndicator, a title, and a
 * shadowed subtitle. The title joins two levelsBeforeWorld values with "-". The subtitle formats
 * "world_prefix" with the 1-based world index. reset() rewrites both texts from the stored world
 * and resets the indicator, so the header can be refreshed without rebuilding it.
 */
package app.levels.ui;

import app.assets.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import app.core.LevelProgressStore;
import app.effects2.DisposableGroup;
import app.skeleton.GameRegistry;
import app.spine.actor.GroupedLabel;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.graphics.Color;
import com.zentafen.three.game.gameplay.load.WorldInfo;

/**
 * Header row: title label, subtitle label, and progress widget for a single world.
 */
public class WorldHeader extends DisposableGroup
{
	/**
	 * Both colors are parsed once from hex strings and shared by every header.
	 */
	public static final Color TITLE_COLOR = Color.valueOf("7B2D12");
	public static final Color SUBTITLE_COLOR = Color.valueOf("173E43");
	public AtlasImageActor background;
	public WorldLockIndicator progress;
	public GroupedLabel titleLabel;
	public GroupedLabel subtitleLabel;
	public WorldInfo world;
	
	/**
	 * The flag b is passed unchanged to WorldLockIndicator.
	 */
	public WorldHeader(final WorldInfo world, final boolean b) {
		this.world = world;
		this.background = new AtlasImageActor(Assets.atlas, "world_lbl_cont");
		this.progress = new WorldLockIndicator(world, b);
		this.titleLabel = GameRegistry.createStyledText(LevelProgressStore.levelsBeforeWorld(1, world) + "-" + LevelProgressStore.levelsBeforeWorld(world.levels.size, world), "bitmap_20", WorldHeader.TITLE_COLOR, "LevelsWindowComp");
		this.subtitleLabel = GameRegistry.createStyledText(GameApp.formatText("world_prefix", world.index + 1), "bitmap_29", GameConstants.colorWhite, "LevelsWindowComp");
		this.subtitleLabel.setShadow(true, SUBTITLE_COLOR, -1.5f);
		this.titleLabel.setPosition(75.0f, 9.0f);
		this.subtitleLabel.setPosition(72.0f, 16.0f + 16.0f);
		this.progress.setPosition(390.0f, 5.0f);
		// The background is added first so it draws beneath the indicator and labels.
		this.addActor(this.background);
		this.addActor(this.progress);
		this.addActor(this.titleLabel);
		this.addActor(this.subtitleLabel);
		// The header's size comes from the background image alone; the labels and indicator are
		// positioned inside it.
		this.setSize(this.background.getWidth(), this.background.getHeight());
	}
	
	@Override
	public void reset() {
		this.titleLabel.setText(LevelProgressStore.levelsBeforeWorld(1, this.world) + "-" + LevelProgressStore.levelsBeforeWorld(this.world.levels.size, this.world));
		this.subtitleLabel.setText(GameApp.formatText("world_prefix", this.world.index + 1));
		this.progress.reset();
	}
}
